package unnamed;

/**
 * Returns to code entry after an item was handled: waits (1000 ms in the camera fragment, 200 ms
 * otherwise, as DispatchRunnable4 does) and then runs checkEnterCode on the UI thread.
 */
public final class DocumentItemTask implements Runnable {
    public final DocumentItemHandler handler;
    public final int kind;

    public DocumentItemTask(DocumentItemHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void run() {
        ThreadUtil.sleep(handler.inFragment ? 1000 : 200);
        handler.activity.runOnUiThread(handler::checkEnterCode);
    }
}
