package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shared pool for short background jobs of the screens (connection checks, log writes). */
public final class BackgroundExecutor {
    public static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactoryNamed(1));

    private BackgroundExecutor() {
    }

    public static ExecutorService getInstance() {
        return executor;
    }
}
