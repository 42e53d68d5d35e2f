/*
 * Observable that marks an atomic flag as soon as any value passes through onNext, then forwards
 * the value, and wraps each subscriber's callback in an EmitterWrapper of kind 1 bound to this
 * observer.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CompletingObserver extends ObservableBase {
    public final AtomicBoolean completed = new AtomicBoolean(false);
    
    @Override
    public final void subscribeActual(LifecycleOwner lifecycleOwner, ValueCallback valueCallback) {
        super.subscribeActual(lifecycleOwner,
                new EmitterWrapper(1, this, valueCallback));
    }

    @Override
    public final void onNext(Object source) {
        this.completed.set(true);
        super.onNext(source);
    }
}
