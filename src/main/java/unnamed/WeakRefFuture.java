/*
 * ListenableFuture whose state lives in a FutureSync and which reaches its owner only through a
 * weak reference. Listener, get and status calls go straight to the sync. A successful cancel also
 * clears the owner's tag, completer and pending callback.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class WeakRefFuture implements ListenableFuture {

    public final WeakReference ownerRef;
    public final FutureSync sync = new FutureSync(this);

    public WeakRefFuture(SettableFutureHandle owner) {
        this.ownerRef = new WeakReference(owner);
    }

    public boolean setException(Throwable t) {
        return sync.setException(t);
    }

    @Override
    public void addListener(Runnable listener, Executor exec) {
        sync.addListener(listener, exec);
    }

    @Override
    public boolean cancel(boolean interruptIfRunning) {
        // The owner is read before cancelling; if it has already been collected, only the sync is
        // cancelled.
        SettableFutureHandle owner = (SettableFutureHandle) ownerRef.get();
        boolean result = sync.cancel(interruptIfRunning);
        // A cancel that returns false leaves the owner's fields untouched.
        if (result && owner != null) {
            owner.tag = null;
            owner.completer = null;
            owner.pendingCallback.set(null); // release reference to callback
        }
        return result;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return sync.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return sync.get(timeout, unit);
    }

    @Override
    public boolean isCancelled() {
        return sync.isCancelled();
    }

    @Override
    public boolean isDone() {
        return sync.isDone();
    }
    
    @Override
    public String toString() {
        return sync.toString();
    }
}
