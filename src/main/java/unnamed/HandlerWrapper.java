package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Executor that posts each task to a Handler, so it runs on that handler's thread.
 */
public class HandlerWrapper implements Executor {
    public final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        if (!this.handler.post(command)) {
            throw new RejectedExecutionException(this.handler + " is shutting down");
        }
    }

    /** A handler's thread is not shut down through its executor: its looper is quit instead. */
    public void shutdown() {
        throw new UnsupportedOperationException(this.handler + " cannot be shut down; quit its looper");
    }
}
