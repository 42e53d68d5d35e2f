package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future completed through its completer: delegate is the future the completer sets, and the
 * calls of the future pass to it. The completer is attached at construction by a TaskDispatcher
 * resolver, whose tag names this future ("FutureChain[...]").
 */
public abstract class AbstractFutureBase implements ListenableFuture {
    public final WeakRefFuture delegate;
    public SettableFutureHandle completer;

    protected AbstractFutureBase() {
        SettableFutureHandle handle = new SettableFutureHandle();
        WeakRefFuture future = new WeakRefFuture(handle);
        handle.completer = future;
        handle.tag = TaskDispatcher.class;
        delegate = future;
        try {
            Object tag = new TaskDispatcher(0, this).attachCompleter(handle);
            if (tag != null) {
                handle.tag = tag;
            }
        } catch (Exception e) {
            future.setException(e);
        }
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        delegate.addListener(listener, executor);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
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
