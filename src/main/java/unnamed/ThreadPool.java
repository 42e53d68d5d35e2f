package unnamed;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/** The component that the ML Kit registrar hands out for its background work. */
public final class ThreadPool {
    /** The pool that runs the work; ExecutorSupport checks and awaits its termination. */
    public ThreadPoolExecutor executor;

    public void shutdown() {
        executor.shutdown();
    }

    public List<Runnable> shutdownNow() {
        return executor.shutdownNow();
    }
}
