/*
 * Hands out process-wide executors: one DirectExecutor made with the class and returned by four
 * interchangeable accessors, plus a main-looper wrapper and a thread pool, each built on first
 * request.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared executors: the direct one runs a task on the calling thread, mainThread posts it to
 * the main looper, backgroundExecutor runs it on a pool thread.
 */
public final class DirectExecutors {
    private static final DirectExecutor DIRECT = new DirectExecutor();
    /**
     * Volatile so that a thread reading a non-null value outside the lock also sees the fully
     * built object (double-checked locking).
     */
    private static volatile HandlerWrapper mainThreadExecutor;
    private static volatile ExecutorService background;

    private DirectExecutors() {
    }

    public static DirectExecutor directExecutor() {
        return DIRECT;
    }

    public static DirectExecutor get() {
        return DIRECT;
    }

    public static DirectExecutor instance() {
        return DIRECT;
    }

    public static DirectExecutor getExecutor() {
        return DIRECT;
    }

    public static HandlerWrapper mainThread() {
        HandlerWrapper executor = mainThreadExecutor;
        if (executor == null) {
            synchronized (DirectExecutors.class) {
                // Read again under the lock, so a thread that lost the race takes the instance the
                // winner stored and does not build a second one.
                executor = mainThreadExecutor;
                if (executor == null) {
                    executor = new HandlerWrapper(new Handler(Looper.getMainLooper()));
                    mainThreadExecutor = executor;
                }
            }
        }
        return executor;
    }

    public static Executor backgroundExecutor() {
        ExecutorService executor = background;
        if (executor == null) {
            synchronized (DirectExecutors.class) {
                executor = background;
                if (executor == null) {
                    // A cached pool starts threads as tasks need them and reuses idle ones, so the
                    // thread count has no fixed limit.
                    executor = Executors.newCachedThreadPool();
                    background = executor;
                }
            }
        }
        return executor;
    }
}
