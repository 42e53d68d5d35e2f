/*
 * Completes at construction, so get never blocks and cancel always returns false. The kind decides
 * whether value is returned or wrapped in an ExecutionException, and toString reports the matching
 * status.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * A future that is done from the start. Kind 0 holds a value, kind 1 the exception it fails with.
 * Listeners run at once on their executor.
 */
public final class ImmediateValueFuture implements ListenableFuture {
    /**
     * Shared success future whose result is null.
     */
    public static final ImmediateValueFuture NULL = new ImmediateValueFuture(0, null);

    public final int kind;
    public final Object value;

    public ImmediateValueFuture(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        // getClass forces a NullPointerException on a null listener or executor before anything
        // runs.
        listener.getClass();
        executor.getClass();
        try {
            executor.execute(listener);
        } catch (RuntimeException e) {
            android.util.Log.e("ImmediateFuture", "Experienced RuntimeException while attempting to notify " + listener + " on Executor " + executor, e);
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public Object get() throws ExecutionException {
        // Kind 1 stores a Throwable in value; any other kind counts as success.
        if (this.kind == 1) {
            throw new ExecutionException((Throwable) this.value);
        }
        return this.value;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws ExecutionException {
        unit.getClass();
        return get();
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public String toString() {
        if (this.kind == 1) {
            return super.toString() + "[status=FAILURE, cause=[" + this.value + "]]";
        }
        return super.toString() + "[status=SUCCESS, result=[" + this.value + "]]";
    }
}
