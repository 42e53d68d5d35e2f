/*
 * Wraps a ListenableFuture and forwards every operation (listeners, cancellation, status checks
 * and both forms of get) straight to the wrapped future, so it holds no state of its own. from
 * avoids wrapping twice by returning an existing FutureChain as it is.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** A future that further steps can be chained to (see FutureChains.transformAsync); listen adds a listener. */
public final class FutureChain implements ListenableFuture {
    public final ListenableFuture delegate;

    public FutureChain(ListenableFuture delegate) {
        this.delegate = delegate;
    }

    public static FutureChain from(ListenableFuture future) {
        return future instanceof FutureChain ? (FutureChain) future : new FutureChain(future);
    }

    /**
     * Only another name for addListener: the order in which listeners run and how the executor is
     * used are entirely up to the delegate.
     */
    public void listen(Runnable listener, Executor executor) {
        addListener(listener, executor);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        delegate.addListener(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancelling the chain cancels the wrapped future itself, and the delegate gives the
        // result.
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }
}
