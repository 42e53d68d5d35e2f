package unnamed;

/** Told whether a document save (or another step run for an activity) succeeded. */
public interface ActivityCallback {
    void onSuccess();

    void onFailure();
}
