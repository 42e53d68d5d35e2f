package unnamed;

/** Told each new value of an observed state, or that the state failed. */
public interface StateObserver {
    void onNewValue(Object value);

    void onError(Throwable error);
}
