package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Executor that runs its tasks one after another, in the order they were given, on a delegate
 * executor (the camera's executor). A task starts only after the previous one has returned.
 */
public class SequentialExecutor implements Executor {
    public final Executor delegate;
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public boolean running;

    public SequentialExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable command) {
        synchronized (this.queue) {
            this.queue.add(command);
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
                    this.running = false;
                    return;
                }
            }
            next.run();
        }
    }
}
