/*
 * A base subscriber that sits between an upstream Subscription and a downstream ObjectFilter and
 * hands itself downstream as the subscription. request and cancel go straight to upstream. When
 * upstream is also a FusedQueue it is kept, and isEmpty and clear forward to it. The done flag
 * lets at most one terminal event reach downstream; a later error goes to RxJavaPlugins.onError
 * instead.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public abstract class BaseFuseableSubscriber implements ObjectFilter, FusedQueue {
    public final ObjectFilter downstream;
    public Subscription upstream;
    public boolean done;
    public FusedQueue queue;

    public BaseFuseableSubscriber(final ObjectFilter downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void onSubscribe(Subscription s) {
        // Only a subscription that SubscriptionValidator accepts is stored and announced
        // downstream.
        if (SubscriptionValidator.validate(this.upstream, s)) {
            this.upstream = s;
            if (s instanceof FusedQueue) {
                this.queue = (FusedQueue) s;
            }

            this.downstream.onSubscribe(this);
        }

    }

    /**
     * Fatal errors are rethrown at once. Otherwise upstream is cancelled before the error is
     * reported, so no more items arrive after onError. Requires onSubscribe to have set upstream.
     */
    public final void fail(Throwable t) {
        Exceptions.throwIfFatal(t);
        this.upstream.cancel();
        this.onError(t);
    }

    @Override
    public void onError(Throwable t) {
        if (this.done) {
            RxJavaPlugins.onError(t);
        } else {
            this.done = true;
            this.downstream.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (!this.done) {
            this.done = true;
            this.downstream.onComplete();
        }
    }

    @Override
    public final boolean offer(Object e) {
        // The queue view is read-only, so offering always throws.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public int fusionMode() {
        return 0;
    }

    @Override
    public final void request(long n) {
        this.upstream.request(n);
    }

    @Override
    public final void cancel() {
        this.upstream.cancel();
    }

    /**
     * isEmpty and clear work only when upstream was a FusedQueue, because queue is set nowhere
     * else.
     */
    @Override
    public final boolean isEmpty() {
        return this.queue.isEmpty();
    }

    @Override
    public final void clear() {
        this.queue.clear();
    }
}
