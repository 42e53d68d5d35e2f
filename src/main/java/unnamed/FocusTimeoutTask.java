package unnamed;

/**
 * Ends the focus request with this counter value if it is still the current one: kind 0 after the
 * timeout (not focused), kind 1 when its auto-cancel delay is over.
 */
public final class FocusTimeoutTask implements Runnable {
    public final FocusController controller;
    public final long counter;
    public final int kind;

    public FocusTimeoutTask(FocusController controller, long counter, int kind) {
        this.controller = controller;
        this.counter = counter;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (controller.sessionCounter != counter) {
            return;
        }
        ResultCompleter completer = controller.pendingCompleter;
        controller.pendingCompleter = null;
        if (completer == null) {
            return;
        }
        if (kind == 0) {
            completer.set(Boolean.FALSE);
        } else {
            completer.fail(new CameraControlException("Cancelled by cancelFocusAndMetering()"));
        }
    }
}
