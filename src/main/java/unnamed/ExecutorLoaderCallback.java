/*
 * Wraps a loader callback so that the loading executor is shut down once either outcome has been
 * delivered.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/** Passes the loading result on and then shuts the loading executor down. */
public final class ExecutorLoaderCallback implements LoaderCallback {
    public final LoaderCallback callback;
    public final ThreadPoolExecutor executor;

    public ExecutorLoaderCallback(LoaderCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onLoaded(Object metadata) {
        // The finally block shuts the executor down even when the wrapped callback throws, and the
        // exception still reaches the caller. Shutdown refuses new tasks but lets queued ones
        // finish.
        try {
            callback.onLoaded(metadata);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable error) {
        try {
            callback.onFailed(error);
        } finally {
            executor.shutdown();
        }
    }
}
