/*
 * Per downstream subscriber, builds a fresh ConcurrentHashMap and wraps the subscriber in a
 * GroupingSubscriber. That wrapper also gets the transformer, the shared default lock and the
 * capacity, and it is then subscribed to the upstream source.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;

import java.util.concurrent.ConcurrentHashMap;

public final class ConcurrentMapFlowable extends UpstreamSource {
    public final Transformer2 source;
    public final LockObject lockObject;
    public final int capacity;

    public ConcurrentMapFlowable(StreamSource streamSource, Transformer2 transformer, int capacity) {
        super(streamSource);
        this.source = transformer;
        this.lockObject = EmptyConsumers.DEFAULT_LOCK;
        this.capacity = capacity;
    }

    @Override
    public final void subscribeActual(Subscriber2 subscriber) {
        ConcurrentHashMap map;
        try {
            map = new ConcurrentHashMap();
        } catch (Throwable th) {
            // Fatal errors are rethrown. Any other failure while building the map is reported by
            // first giving the subscriber a no-op subscription, so that onError still follows an
            // onSubscribe.
            Exceptions.throwIfFatal(th);
            subscriber.onSubscribe(NoOpSubscriber.INSTANCE);
            subscriber.onError(th);
            return;
        }
        GroupingSubscriber groupingSubscriber = new GroupingSubscriber(subscriber, this.source, this.lockObject, this.capacity, map, null);
        upstream.subscribe(groupingSubscriber);
    }
}
