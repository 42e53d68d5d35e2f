/*
 * Fans several publishers into one downstream through a CombineCoordinator. The coordinator is
 * handed to the subscriber first, and then each source is subscribed, in array order, to the inner
 * subscriber at the same index.
 */
package unnamed;

public final class ArrayCombineSource extends StreamSource {
    public final EventPublisher[] sources;
    public final ServiceWrapper combiner;
    public final int bufferSize;

    public ArrayCombineSource(EventPublisher[] sources, ServiceWrapper combiner, int bufferSize) {
        this.sources = sources;
        this.combiner = combiner;
        this.bufferSize = bufferSize;
    }

    @Override
    public final void subscribeActual(Subscriber2 subscriber) {
        EventPublisher[] publishers = this.sources;
        int length = publishers.length;
        // With no sources there is nothing to combine, so the subscriber is completed at once and
        // no coordinator is built.
        if (length == 0) {
            EmptyCompletion.complete(subscriber);
            return;
        }
        CombineCoordinator coordinator = new CombineCoordinator(subscriber, this.combiner, length, this.bufferSize);
        // The downstream gets the coordinator before any source starts, so it can cancel while the
        // loop below is still running.
        subscriber.onSubscribe(coordinator);
        CombineInnerSubscriber[] innerSubscribers = coordinator.subscribers;
        // The loop stops early once the coordinator is cancelled or holds an error. For example,
        // if source 0 fails during its own subscribe call, sources 1 and later are never
        // subscribed.
        for (int i = 0; i < length && !coordinator.cancelled && coordinator.errors.get() == null; i++) {
            publishers[i].subscribe(innerSubscribers[i]);
        }
    }
}
