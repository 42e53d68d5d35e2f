/*
 * Scheduler that creates a new ThreadWorker per call, all drawing threads from one shared
 * PriorityThreadFactory named RxNewThreadScheduler.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NewThreadScheduler extends WorkScheduler {
    public static final PriorityThreadFactory sharedFactory;
    public final ThreadFactory threadFactory = sharedFactory;

    static {
        // Priority is read once at class load from the rx3.newthread-priority property, default 5,
        // and clamped to 1..10: 12 becomes 10 and 0 becomes 1.
        int priority = Math.max(1, Math.min(10, Integer.getInteger("rx3.newthread-priority", 5).intValue()));
        sharedFactory = new PriorityThreadFactory("RxNewThreadScheduler", priority, false);
    }

    @Override
    public final SchedulerWorker createWorker() {
        return new ThreadWorker(this.threadFactory);
    }
}
