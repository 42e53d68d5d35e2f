/*
 * Task listener that posts a runnable to its executor on each event, but only when the task's
 * outcome matches its kind. The constructor overload sets kind from the listener type: Refreshable
 * is 0, Callback is 1, ErrorListener is 2 and SuccessListener is 3. Kind 0 reacts only to canceled
 * tasks, kind 1 to every task, kind 2 to tasks that are neither successful nor canceled, and kind
 * 3 to successful tasks. Each path takes and releases lock before handing the runnable to the
 * executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class Notifier implements TaskListener {

    public final int kind;
    public final Executor executor;
    public final Object lock;
    public final Object target;

    public Notifier(Executor executor, Refreshable listener) {
        this.kind = 0;
        this.lock = new Object();
        this.executor = executor;
        this.target = listener;
    }

    private final void dispatchNotify(OptionalValue task) {
        if (task.canceled) {
            Object l = this.lock;
            synchronized (l) {
            }
            Executor e = this.executor;
            e.execute(new IndexedRunnable(14, this));
        }
    }

    private final void dispatchSet(OptionalValue task) {
        Object l = this.lock;
        synchronized (l) {
        }
        Executor e = this.executor;
        // Posted for every event, whatever the task's outcome.
        TaskRunnable r = new TaskRunnable(this, task, 27, false);
        e.execute(r);
    }

    private final void dispatchCheck(OptionalValue task) {
        // A canceled task is excluded even though it is also unsuccessful, so it reaches only a
        // kind 0 notifier.
        if (!task.isSuccessful() && !task.canceled) {
            Object l = this.lock;
            synchronized (l) {
            }
            Executor executor = this.executor;
            TaskRunnable r = new TaskRunnable(this, task, 28, false);
            executor.execute(r);
        }

    }

    @Override
    public final void onEvent(OptionalValue task) {
        switch (this.kind) {
            case 0:
                this.dispatchNotify(task);
                break;
            case 1:
                this.dispatchSet(task);
                break;
            case 2:
                this.dispatchCheck(task);
                break;
            default:
                if (task.isSuccessful()) {
                    Object l = this.lock;
                    synchronized (l) {
                    }
                    Executor executor = this.executor;
                    SuccessRunnable r = new SuccessRunnable(this, task, 0);
                    executor.execute(r);
                }
                break;
        }

    }

    public Notifier(Executor executor, Callback listener) {
        this.kind = 1;
        this.lock = new Object();
        this.executor = executor;
        this.target = listener;
    }

    public Notifier(Executor executor, ErrorListener listener) {
        this.kind = 2;
        this.lock = new Object();
        this.executor = executor;
        this.target = listener;
    }

    public Notifier(Executor executor, SuccessListener listener) {
        this.kind = 3;
        this.lock = new Object();
        this.executor = executor;
        this.target = listener;
    }
}
