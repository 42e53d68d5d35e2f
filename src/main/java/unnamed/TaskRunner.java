/*
 * Runs one step of a CameraRequest chosen by action: 0 starts it and 1 finishes it. Any other
 * value releases its surface output and, when no result exists, marks its future handle completed
 * and cancels the pending completer.
 */
package unnamed;

public final class TaskRunner implements Runnable {

    public final CameraRequest owner;
    public final int action;

    public TaskRunner(CameraRequest owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int action = this.action;
        CameraRequest owner = this.owner;
        switch (action) {
            case 0 -> owner.start();
            case 1 -> owner.finish();
            default -> {
                SurfaceOutput surfaceOutput = owner.surfaceOutput;
                if (surfaceOutput != null) {
                    surfaceOutput.release();
                }
                if (owner.result == null) {
                    SettableFutureHandle settableFutureHandle = owner.futureHandle;
                    settableFutureHandle.completed = true;
                    WeakRefFuture weakRefFuture = settableFutureHandle.completer;
                    // The tag, completer and callback are cleared only when cancel(true) succeeds.
                    // If the future had already finished, they stay set.
                    if (weakRefFuture != null && weakRefFuture.sync.cancel(true)) {
                        settableFutureHandle.tag = null;
                        settableFutureHandle.completer = null;
                        settableFutureHandle.pendingCallback = null;
                    }
                }
            }
        }
    }
}
