/*
 * Subscribes an UpstreamSource for each new Observer, and kind decides how. Kinds 0 and 1 wrap the
 * observer in a selector observer built from value. Any other kind subscribes the source through
 * the Scheduler held in value.
 */
package unnamed;

import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.core.Scheduler;

import io.reactivex.rxjava3.disposables.Disposable;

public final class ChainedSubscription extends UpstreamObservable {
    public final Object value;
    public final int kind;

    public ChainedSubscription(UpstreamSource source, Object value, int kind) {
        super(source);
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void subscribeActual(Observer observer) {
        switch(kind) {
            case 1: this.source.subscribe(new KindSelectorObserver(observer, (ItemKeySelector)this.value, 1));
                return;
            case 0: this.source.subscribe(new SelectorObserver(observer, (ItemKeySelector)this.value));
                return;
            // The relay reaches onSubscribe before the task is scheduled. The scheduled task's
            // Disposable is then stored in the relay's target reference.
            default: Relay relay = new Relay(observer);
                observer.onSubscribe(relay);
                DisposableReference target = (DisposableReference) relay.target;
                Disposable disposable = ((Scheduler)this.value).scheduleDirect(new TaskRunnable(16, relay, this.source));
                DisposableSupport.set(target, disposable);
        }
    }

}
