/*
 * Executor whose mode picks the target. Mode 0 posts to a Handler and throws
 * RejectedExecutionException when the post is refused. Mode 1 posts to a Handler and ignores the
 * result. Any other mode, including the no-argument constructor's 2, hands work to a fixed pool of
 * two threads.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {
    public static volatile HandlerExecutor singlePool;
    public final Object delegate;
    public final int mode;

    public HandlerExecutor() {
        this.mode = 2;
        this.delegate = Executors.newFixedThreadPool(2, new NamedThreadFactory(2));
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                Handler handler = (Handler) this.delegate;
                // Throws NullPointerException for a null runnable before anything is posted.
                runnable.getClass();
                if (handler.post((Runnable) runnable)) {
                    return;
                }
                throw new RejectedExecutionException(handler + " is shutting down");
            case 1:
                ((Handler) this.delegate).post(runnable);
                return;
            default:
                ((ExecutorService) this.delegate).execute(runnable);
                return;
        }
    }

    public HandlerExecutor(Handler handler, int i) {
        this.mode = i;
        this.delegate = handler;
    }
}
