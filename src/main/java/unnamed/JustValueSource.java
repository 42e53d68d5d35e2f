package unnamed;

import io.reactivex.rxjava3.core.Flowable;

public final class JustValueSource extends Flowable implements ValueSupplier {
    public final Object value;

    public JustValueSource(Object value) {
        this.value = value;
    }

    @Override
    public final Object get() {
        return this.value;
    }

    @Override
    public final void subscribeActual(Subscriber2 observer) {
        ScalarValueSubscription subscription = new ScalarValueSubscription(observer, this.value);
        observer.onSubscribe(subscription);
    }
}
