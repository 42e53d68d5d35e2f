/*
 * Callback whose only action happens in onCompleted, and only for instances built with the
 * ActionRunnable constructor (priority 0). Those hand a new WorkerTask carrying this object to the
 * default executor. Instances from the no-argument constructor have priority 1, and their
 * onCompleted returns without doing anything.
 */
package unnamed;

public final class DelayedEventTask extends AbstractCallbacks {
    public final int priority;

    public DelayedEventTask(ActionRunnable actionRunnable) {
        super();
        this.priority = 0;
    }

    public DelayedEventTask() {
        super();
        this.priority = 1;
    }

    private final void handleTick(int i) {
    }

    private final void handleWithSource(int i, CameraCaptureState state) {
    }

    private final void handleWithState(int i, BitmapPrintFactory factory) {
    }

    @Override
    public void onEvent(int i) {
        int priority = this.priority;
    }

    @Override
    public void onUpdate(int i, CameraCaptureState state) {
        int priority = this.priority;
    }

    @Override
    public void onItemChanged(int i, BitmapPrintFactory factory) {
        int priority = this.priority;
    }

    @Override
    public void onCompleted(int i) {
        // Only priority 0 schedules work. Each completion call submits a fresh WorkerTask, so two
        // completions mean two tasks.
        switch (this.priority) {
            case 0:
                TaskExecutors.defaultExecutor().execute(new WorkerTask(1, this));
                return;
            default:
                return;
        }
    }
}
