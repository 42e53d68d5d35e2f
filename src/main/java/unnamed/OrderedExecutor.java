/*
 * Runs tasks one at a time over another executor: at most one drain loop is scheduled at a time,
 * and it runs queued tasks in arrival order until the queue empties.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** Runs the tasks given to it one after another, in order, on the wrapped executor. */
public final class OrderedExecutor implements Executor {
    public final Executor delegate;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private boolean running;

    public OrderedExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (this.queue) {
            this.queue.add(task);
            if (this.running) {
                return;
            }
            this.running = true;
        }
        this.delegate.execute(this::drain);
    }

    private void drain() {
        while (true) {
            Runnable next;
            synchronized (this.queue) {
                next = this.queue.poll();
                if (next == null) {
                    // The flag is cleared under the same lock that execute adds under, so a task
                    // added after this empty poll schedules a new drain.
                    this.running = false;
                    return;
                }
            }
            try {
                next.run();
            } catch (RuntimeException e) {
                // A new drain is scheduled before rethrowing so the tasks behind the failed one
                // still run; running stays true meanwhile, so execute schedules none of its own.
                this.delegate.execute(this::drain);
                throw e;
            }
        }
    }
}
