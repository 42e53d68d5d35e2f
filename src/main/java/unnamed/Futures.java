/*
 * Static helpers for futures. They cover blocking reads that keep going when the thread is
 * interrupted, reading a future that must already be done, attaching callbacks, chaining a mapping
 * step, shielding a future from cancellation, and making already-completed futures.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public abstract class Futures {
    public static Object getUninterruptibly(Future future) throws ExecutionException {
        boolean interrupted = false;

        Object result;
        // An interrupt is only recorded and the get is retried. The thread's interrupt flag is
        // restored before the method returns or rethrows, so callers still see it.
        while (true) {
            try {
                result = future.get();
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            } catch (Throwable e) {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }

                throw e;
            }
        }

        if (interrupted) {
            Thread.currentThread().interrupt();
        }

        return result;
    }

    public static Object getDone(Future future) throws ExecutionException {
        boolean done = future.isDone();
        // Preconditions4.checkState gets the done flag and a message naming the future, and the
        // value is read afterwards through getUninterruptibly.
        Preconditions4.checkState("Future was expected to be done, " + future, done);
        return getUninterruptibly(future);
    }

    public static void addCallback(boolean propagateCancel, ListenableFuture future, SettableFutureHandle callback, TaskExecutor executor) {
        // The getClass calls make a null argument fail at once with NullPointerException, before
        // any listener is registered.
        future.getClass();
        callback.getClass();
        executor.getClass();
        ServiceWrapper task = new ServiceWrapper(8, callback);
        future.addListener(new TaskRunnable(0, future, task), executor);
        if (propagateCancel) {
            CallbackRunnable cancellationCallback = new CallbackRunnable(14, future);
            TaskExecutor executor2 = DirectExecutors.directExecutor();
            CallbackHandle appConfig = callback.pendingCallback;
            // The cancellation listener is added only if the callback already holds a pending
            // handle. Otherwise nothing is linked.
            if (appConfig != null) {
                appConfig.addListener(cancellationCallback, executor2);
            }
        }

    }

    public static ChainedFuture transform(ListenableFuture input, FutureFunction mapper, Executor executor) {
        // The output future is itself the Runnable added to input, so the mapping runs on the
        // given executor once input completes.
        ChainedFuture output = new ChainedFuture(mapper, input);
        input.addListener(output, executor);
        return output;
    }

    public static ListenableFuture nonCancellationPropagating(ListenableFuture delegate) {
        delegate.getClass();
        // A future that is already done is returned as is, and only a pending one is wrapped.
        if (delegate.isDone()) {
            return delegate;
        } else {
            FutureTransformer future = new FutureTransformer(delegate, 1);
            return FutureFactory.create(future);
        }
    }

    public static ImmediateValueFuture immediateFuture(Object value) {
        // Null values share the single NULL instance, so no new future is made for them.
        return value == null ? ImmediateValueFuture.NULL : new ImmediateValueFuture(0, value);
    }
}
