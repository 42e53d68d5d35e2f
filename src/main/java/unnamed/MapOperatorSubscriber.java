/*
 * Flowable operator whose subscribeActual picks one of three wrappers by kind and links the
 * downstream subscriber to the source with it. The argument's type must match kind, or the cast
 * throws ClassCastException.
 */
package unnamed;

import io.reactivex.rxjava3.internal.subscriptions.SubscriptionArbiter;

import io.reactivex.rxjava3.core.Flowable;

public final class MapOperatorSubscriber extends OperatorSubscriberBase {
    public final int kind;
    public final Object argument;

    public MapOperatorSubscriber(Flowable flowable, Object argument, int kind) {
        super(flowable);
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final void subscribeActual(Subscriber2 subscriber) {
        // Kinds other than 0 and 1 resubscribe to the source until a condition holds; kind 1 wraps
        // with SyncStepSubscriber; kind 0 filters with a predicate.
        switch (kind) {
            default:
                SubscriptionArbiter subscriptionArbiter = new SubscriptionArbiter();
                // The arbiter is handed downstream before the first subscription, so requests and
                // cancellation pass through it across every resubscription.
                subscriber.onSubscribe(subscriptionArbiter);
                new RepeatUntilSubscriber(
                        subscriber,
                        (ListenerAdapter) argument,
                        subscriptionArbiter,
                        source)
                        .drain();
                break;
            case 1:
                source.subscribe(
                        new SyncStepSubscriber(
                                subscriber,
                                (SyncStepHandler) argument));
                break;
            case 0:
                PredicateHolder predicate = (PredicateHolder) argument;
                // A downstream that is an ObjectFilter gets FilterSubscriber with mode 0; any
                // other subscriber gets PlainSubscriber.
                if (subscriber instanceof ObjectFilter) {
                    source.subscribe(
                            new FilterSubscriber(
                                    (ObjectFilter) subscriber,
                                    predicate,
                                    0));
                } else {
                    source.subscribe(
                            new PlainSubscriber(
                                    subscriber,
                                    predicate));
                }
                break;
        }
    }
}
