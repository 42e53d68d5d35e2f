package unnamed;

import java.util.concurrent.Executor;

/**
 * Runs the sending of transport events on its executor.
 */
public class ThreadPoolRunner {
    public final Executor executorService;

    public ThreadPoolRunner(Executor executorService) {
        this.executorService = executorService;
    }
}
