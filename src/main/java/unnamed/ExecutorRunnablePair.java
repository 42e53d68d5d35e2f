/*
 * Pairs a runnable with the executor it is to run on; note the constructor takes the runnable
 * first.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorRunnablePair {
    public final Executor executor;
    public final Runnable runnable;

    public ExecutorRunnablePair(Runnable runnable, Executor executor) {
        this.executor = executor;
        this.runnable = runnable;
    }
}
