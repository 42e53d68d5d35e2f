/*
 * A Future whose value slot starts null and is filled once, by cancel or through FutureState,
 * after which complete releases the one-shot latch that both get methods wait on. report then
 * turns the stored value into a result or an exception.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A Future completed from a task's result: value holds the result (FutureState.NULL_VALUE for
 * null), a Failure, or the cancellation.
 */
public class TaskFuture implements Future {
    private static final Object CANCELLED = new Object();

    public volatile Object value;
    private final CountDownLatch done = new CountDownLatch(1);

    /** Wakes the waiters once value is set. */
    public static void complete(TaskFuture future) {
        future.done.countDown();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancelling works only while no value is set, so a future that is already finished or
        // cancelled returns false and keeps its outcome.
        if (FutureState.ATOMIC.casValue(this, null, CANCELLED)) {
            complete(this);
            return true;
        }
        return false;
    }

    @Override
    public boolean isCancelled() {
        return this.value == CANCELLED;
    }

    @Override
    public boolean isDone() {
        // Any stored value counts as done, including CANCELLED, a Failure and NULL_VALUE.
        return this.value != null;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        this.done.await();
        return report();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (!this.done.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return report();
    }

    private Object report() throws ExecutionException {
        Object result = this.value;
        if (result == CANCELLED) {
            throw new CancellationException();
        }
        if (result instanceof Failure) {
            throw new ExecutionException(((Failure) result).cause);
        }
        // NULL_VALUE marks a null result and maps back to null; any other value is returned as it
        // is.
        return result == FutureState.NULL_VALUE ? null : result;
    }
}
