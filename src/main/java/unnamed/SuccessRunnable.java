package unnamed;

/**
 * Passes the result of a successful task to the SuccessListener of a Notifier, while the
 * notifier's lock is held. The kind tells the runnables of this class apart.
 */
public final class SuccessRunnable implements Runnable {
    public final Notifier notifier;
    public final OptionalValue task;
    public final int kind;

    public SuccessRunnable(Notifier notifier, OptionalValue task, int kind) {
        this.notifier = notifier;
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        synchronized (notifier.lock) {
            ((SuccessListener) notifier.target).onSuccess(task.getResult());
        }
    }
}
