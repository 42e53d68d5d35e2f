package unnamed;

/**
 * Work posted to an executor. Kind 14: tells the Refreshable listener of a Notifier that its task
 * was cancelled, while the notifier's lock is held.
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public IndexedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        Notifier notifier = (Notifier) target;
        synchronized (notifier.lock) {
            ((Refreshable) notifier.target).refresh();
        }
    }
}
