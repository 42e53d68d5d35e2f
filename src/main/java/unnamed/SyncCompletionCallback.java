package unnamed;

/**
 * Called once when a synchronization run ends; error is null on success, else the Throwable.
 */
public interface SyncCompletionCallback {
    void onSyncCompleted(Object error);
}
