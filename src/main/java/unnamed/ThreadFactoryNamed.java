/*
 * Builds daemon threads numbered from one, each lowering its own priority to background before
 * running the given task.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory for the app's background executors: kind 1 makes background-priority worker
 * threads named "InventWorker-n".
 */
public final class ThreadFactoryNamed implements ThreadFactory {
    public final int kind;
    /**
     * Numbers stay unique under concurrent calls; the first thread is InventWorker-1.
     */
    public final AtomicInteger count = new AtomicInteger();

    public ThreadFactoryNamed(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Set here, inside the new thread, because this call changes the calling thread.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                runnable.run();
            }
        }, "InventWorker-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
