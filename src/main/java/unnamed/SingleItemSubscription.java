/*
 * Emits one fixed value and then completion to a ResultObserver. The inherited AtomicBoolean
 * records that emission happened, so repeated or concurrent requests emit at most once; requests
 * of zero or less are ignored, and cancel does nothing.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleItemSubscription extends AtomicBoolean implements Subscription {
    public final Object value;

    public final ResultObserver downstream;

    public SingleItemSubscription(ResultObserver subscriber, Object value) {
        this.value = value;
        this.downstream = subscriber;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void request(long j) {
        // Emit the single value only once, on the first positive request
        if (j > 0 && compareAndSet(false, true)) {
            ResultObserver subscriber = this.downstream;
            subscriber.onNext(this.value);
            subscriber.onComplete();
        }
    }
}
