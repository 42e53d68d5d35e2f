package unnamed;

/** Told when a background task has finished, or failed. */
public interface TaskCallback {
    void onComplete();

    default void onError(Throwable error) {
    }
}
