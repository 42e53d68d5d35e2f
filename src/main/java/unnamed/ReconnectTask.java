package unnamed;

/**
 * Tries to connect a RemoteResourceClient again every few seconds until it succeeds or the task
 * is cancelled. With once set, a single attempt is made.
 */
public final class ReconnectTask implements Runnable {
    public final RemoteResourceClient client;
    public final boolean once;
    public volatile boolean cancelled;

    public ReconnectTask(RemoteResourceClient client, boolean once) {
        this.client = client;
        this.once = once;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        while (!cancelled) {
            try {
                client.connect();
                return;
            } catch (RemoteResourceException e) {
                InventApp.logger.logMessage(java.util.logging.Level.WARNING, e.getMessage());
            }
            if (once) {
                return;
            }
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
