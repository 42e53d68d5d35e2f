/*
 * Runs tasks on a ThreadPoolExecutor that starts with one thread and an unbounded queue, so tasks
 * run in submission order until the pool is widened. The lock guards swapping the executor field.
 * updatePoolSize replaces a shut-down pool and then resizes it to the number of distinct entries.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * {@link Executor} backed by a thread pool whose size can be adjusted; the pool is recreated
 * when it has been shut down.
 */
public final class SerialExecutor implements Executor {

    public static final NamedThreadFactory threadFactory = new NamedThreadFactory(0);

    public final Object lock = new Object();

    public ThreadPoolExecutor executor;

    public SerialExecutor() {
        executor = newCachedSingleThreadExecutor();
    }

    @Override
    public void execute(Runnable r) {
        // A null task fails with NullPointerException before the lock is taken.
        r.getClass();
        synchronized (lock) {
            executor.execute(r);
        }
    }

    private static ThreadPoolExecutor newCachedSingleThreadExecutor() {
        // Core and maximum are both 1, with an unbounded queue; rejected tasks go to
        // RejectedTaskHandler.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue(), threadFactory);
        executor.setRejectedExecutionHandler(new RejectedTaskHandler());
        return executor;
    }

    public void updatePoolSize(final Refreshable refreshable) {
        int threadCount;
        ThreadPoolExecutor threadPoolExecutor;
        refreshable.getClass();
        synchronized (lock) {
            if (executor.isShutdown())
                executor = newCachedSingleThreadExecutor();
            threadPoolExecutor = executor;
        }

        // Example: entries a, b, a give 2 threads, and no entries still give 1.
        threadCount = Math.max(1, (new LinkedHashSet(refreshable.entries)).size());
        // Lowering the core first keeps it at or below the new maximum. Example: shrinking from 4
        // to 2 sets core 2, then max 2, then core 2. Growing from 1 to 3 keeps core 1, sets max 3,
        // then core 3.
        threadPoolExecutor.setCorePoolSize(Math.min(threadCount, threadPoolExecutor.getCorePoolSize()));
        threadPoolExecutor.setMaximumPoolSize(threadCount);
        threadPoolExecutor.setCorePoolSize(threadCount);
    }
}
