/*
 * Coroutine job holder that passes a failure to its FailureHandler and reports that it handles
 * cancellation.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class InvokeOnceHandler extends CoroutineJobHolder {
    public static final AtomicIntegerFieldUpdater invokedUpdater =
            AtomicIntegerFieldUpdater.newUpdater(InvokeOnceHandler.class, "_invoked$volatile");
    private volatile int _invoked$volatile;
    public final FailureHandler handler;

    public InvokeOnceHandler(FailureHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean handlesCancellation() {
        return true;
    }

    // The handler runs at most once.
    @Override
    public void resumeWithException(Throwable exception) {
        // Atomically switches the volatile flag from 0 to 1; if two threads race, only the thread
        // that wins the switch calls the handler.
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            handler.invoke(exception);
        }
    }
}
