package unnamed;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Supplier;

/**
 * A source of one stored value, as Observable.just: on subscribe, calls onSubscribe and then
 * onNext with the stored value and onComplete, synchronously on the subscribing thread.
 */
public final class SingleValueObservable extends Observable implements Supplier {
    public final Object value;

    public SingleValueObservable(Object obj) {
        this.value = obj;
    }

    @Override
    protected final void subscribeActual(Observer subscriber) {
        Disposable disposable = Disposable.empty();
        subscriber.onSubscribe(disposable);
        if (!disposable.isDisposed()) {
            subscriber.onNext(this.value);
            if (!disposable.isDisposed()) {
                subscriber.onComplete();
            }
        }
    }

    @Override
    public final Object get() {
        return this.value;
    }
}
