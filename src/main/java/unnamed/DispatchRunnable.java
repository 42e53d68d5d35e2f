/*
 * Calls dispatch() on the given ReferenceCounter when run. Id 1 skips the call when the target is
 * null; 0 and every other id call it directly.
 */
package unnamed;

public final class DispatchRunnable implements Runnable {

    public final int taskId;
    public final ReferenceCounter target;

    public DispatchRunnable(ReferenceCounter target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public void run() {
        switch (taskId) {
            case 0:
                target.dispatch();
                return;
            case 1:
                ReferenceCounter context = target;
                if (context != null) {
                    context.dispatch();
                }
                return;
            default:
                target.dispatch();
        }
    }
}
