/*
 * Combines a list of input futures into one future whose value is a List of their results, kept in
 * input order. Listener, cancel and status calls go to the inner combined future. The constructor
 * first registers an internal listener on combined. It then adds one listener per input, which is
 * told that input's index and runs on the given background executor. The results slots, the
 * remaining count (it starts at the number of inputs) and completer are public fields kept for
 * those listeners. get() waits on the inputs before it reads the combined value, and failFast lets
 * the first failing input end that wait early.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public final class CombinedListFuture implements ListenableFuture {
    public ArrayList futures;
    public final boolean failFast;
    public ArrayList results;
    public final AtomicInteger remaining;
    public SettableFutureHandle completer;
    public final ListenableFuture combined;

    public CombinedListFuture(ArrayList futures, boolean failFast, TaskExecutor backgroundExecutor) {
        this.futures = futures;
        this.failFast = failFast;
        this.results = new ArrayList(futures.size());
        this.remaining = new AtomicInteger(futures.size());
        this.combined = FutureFactory.create(new ServiceWrapper(9, this));
        // The internal listener is added before any input listener, on the direct executor, so it
        // runs on whichever thread completes combined.
        this.addListener(new CallbackRunnable(17, this), DirectExecutors.directExecutor());
        // With no inputs the combined value is set at once to an empty list copy. This needs
        // completer to be assigned by the time combined exists.
        if (this.futures.isEmpty()) {
            this.completer.set(new ArrayList(this.results));
        } else {
            int j;
            // One null slot per input keeps every index valid before any input listener can run,
            // so indexes line up with the i passed to MultiTaskRunnable.
            for (j = 0; j < this.futures.size(); ++j) {
                this.results.add(null);
            }

            ArrayList inputs = this.futures;
            for (int i = 0; i < inputs.size(); ++i) {
                ListenableFuture future = (ListenableFuture) inputs.get(i);
                future.addListener(new MultiTaskRunnable(this, i, future, 5), backgroundExecutor);
            }
        }
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        this.combined.addListener(listener, executor);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Every input is cancelled with the same interrupt flag before combined is cancelled, and
        // the return value reflects combined only.
        ArrayList inputs = this.futures;
        if (inputs != null) {
            for (Object element : inputs) {
                ((ListenableFuture) element).cancel(mayInterruptIfRunning);
            }
        }

        return this.combined.cancel(mayInterruptIfRunning);
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        ArrayList inputs = this.futures;
        ListenableFuture result = this.combined;
        // The wait on the inputs is skipped when combined is already done or futures has been
        // cleared to null.
        if (inputs != null && !result.isDone()) {
            // Wait for every input; with failFast the first failure stops the waiting.
            waitForInputs:
            for (Object element : inputs) {
                ListenableFuture future = (ListenableFuture) element;

                // Once an input's get() returns or throws, that input is done, so without failFast
                // the loop moves on to the next input. Errors and interrupts propagate. Other
                // failures, such as ExecutionException or CancellationException, are swallowed
                // here because combined reports the outcome.
                while (!future.isDone()) {
                    try {
                        future.get();
                    } catch (Error e) {
                        throw e;
                    } catch (InterruptedException e) {
                        throw e;
                    } catch (Throwable e) {
                        if (this.failFast) {
                            break waitForInputs;
                        }
                    }
                }
            }
        }

        return (List) result.get();
    }

    @Override
    public final boolean isCancelled() {
        return this.combined.isCancelled();
    }

    @Override
    public final boolean isDone() {
        return this.combined.isDone();
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // Unlike get(), the timed get does not wait on the inputs first; the timeout bounds only
        // the wait on combined.
        return (List) this.combined.get(timeout, unit);
    }
}
