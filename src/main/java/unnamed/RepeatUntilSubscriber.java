/*
 * Resubscribes to the source each time it completes, until the condition reports true. The
 * AtomicInteger value is a work-in-progress counter that keeps drain from looping in two places at
 * once, and the shared SubscriptionArbiter holds the requested amount across resubscriptions.
 */
package unnamed;

import io.reactivex.rxjava3.internal.subscriptions.SubscriptionArbiter;

import java.util.concurrent.atomic.AtomicInteger;

public final class RepeatUntilSubscriber extends AtomicInteger implements Subscriber2 {
    public final SubscriptionArbiter arbiter;
    public final SourcePublisher source;
    public final ConditionSupplier condition;
    public final ResultObserver downstream;
    /**
     * Items forwarded since the last resubscription; drain reports them to the arbiter and then
     * resets the count.
     */
    public long emitted;

    public RepeatUntilSubscriber(ResultObserver resultObserver, ListenerAdapter listenerAdapter, SubscriptionArbiter subscriptionArbiter, SourcePublisher sourcePublisher) {
        downstream = resultObserver;
        arbiter = subscriptionArbiter;
        source = sourcePublisher;
        condition = listenerAdapter;
    }

    public final void drain() {
        // Only the caller that moves the counter from 0 runs the loop; a nested call, such as one
        // from an onComplete raised inside subscribe, just increments it.
        if (this.getAndIncrement() == 0) {
            int missed = 1;
            do {
                if (this.arbiter.cancelled) {
                    return;
                }
                long count = this.emitted;
                // Reporting the emitted count first keeps the arbiter's outstanding request
                // correct for the next subscription; for example, 3 items sent lower the remaining
                // demand by 3.
                if (count != 0L) {
                    this.emitted = 0L;
                    this.arbiter.produced(count);
                }
                this.source.subscribe(this);
                // Subtracts the passes already handled; a nonzero result means drain was requested
                // again during subscribe, so the loop runs once more.
                missed = this.addAndGet(-missed);
            } while (missed != 0);
        }
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        this.arbiter.setSubscription(subscription);
    }

    @Override
    public final void onComplete() {
        ResultObserver s = this.downstream;
        boolean stop;
        try {
            stop = this.condition.getAsBoolean();
        } catch (Throwable throwable) {
            // Fatal errors are rethrown; other errors from the condition go downstream as onError.
            ErrorReporter.throwIfFatal(throwable);
            s.onError(throwable);
            return;
        }
        if (stop) {
            s.onComplete();
            return;
        }
        // A false condition starts the next round through the same counter-guarded loop.
        this.drain();
    }

    @Override
    public final void onError(Throwable throwable) {
        this.downstream.onError(throwable);
    }

    @Override
    public final void onNext(Object object) {
        ++this.emitted;
        this.downstream.onNext(object);
    }
}
