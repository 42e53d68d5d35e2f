package unnamed;

import androidx.concurrent.futures.AbstractResolvableFuture;

/**
 * Completion state of a WeakRefFuture: the value, exception or cancellation and the listeners.
 * While pending, toString names the tag of the handle that completes it.
 */
public final class FutureSync extends AbstractResolvableFuture {
    public final WeakRefFuture owner;

    public FutureSync(WeakRefFuture owner) {
        this.owner = owner;
    }

    @Override
    public boolean set(Object value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }

    @Override
    protected String pendingToString() {
        SettableFutureHandle handle = (SettableFutureHandle) this.owner.ownerRef.get();
        if (handle == null) {
            return "Completer object has been garbage collected, future will fail soon";
        }
        return "tag=[" + handle.tag + "]";
    }
}
