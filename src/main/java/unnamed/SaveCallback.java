package unnamed;

/** Told when an automatic save of the open document finished or was skipped. */
public interface SaveCallback {
    void onSaved();
}
