package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes threads named after the factory, with a running number. The int form names them after
 * its kind: 0 a serial worker, 2 a pool worker.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final int kind;
    public final AtomicInteger count = new AtomicInteger(1);

    public NamedThreadFactory(String name) {
        this.name = name;
        this.kind = -1;
    }

    public NamedThreadFactory(int kind) {
        this.kind = kind;
        this.name = kind == 0 ? "SerialExecutor" : "WorkerPool";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, this.name + " #" + this.count.getAndIncrement());
        if (this.kind == -1) {
            // Named single workers run at background priority.
            thread.setPriority(Thread.MIN_PRIORITY);
        }
        return thread;
    }
}
