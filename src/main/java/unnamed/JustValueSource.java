/*
 * Wraps one fixed value as a Flowable that also exposes it through get. Each subscriber receives a
 * ScalarSubscription, which in RxJava emits the value and completes once the subscriber requests
 * at least one item.
 */
package unnamed;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.internal.subscriptions.ScalarSubscription;

import org.reactivestreams.Subscriber;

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
    public final void subscribeActual(Subscriber observer) {
        ScalarSubscription subscription = new ScalarSubscription(observer, this.value);
        observer.onSubscribe(subscription);
    }
}
