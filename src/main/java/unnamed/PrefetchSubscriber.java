/*
 * Acts as one inner subscriber of a merge. It requests prefetch items up front and passes items
 * straight to the shared MergeCoordinator's downstream when it can. Otherwise it buffers them in a
 * lazily created SpscQueue for the coordinator's drain loop. The coordinator's own atomic integer
 * serves as a work-in-progress counter, so only the thread that raises it from 0 emits or drains.
 * Completion and errors are reported to the coordinator, which counts active inner sources and
 * keeps the first error.
 */
package unnamed;

import io.reactivex.rxjava3.operators.SimpleQueue;

import io.reactivex.rxjava3.exceptions.QueueOverflowException;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The inherited reference holds the upstream Subscription, set once by onSubscribe and used to
 * request more items.
 */
public final class PrefetchSubscriber extends AtomicReference implements Subscriber2 {
    public final int prefetch;

    public final int limit;

    public final MergeCoordinator parent;

    public volatile SpscQueue queue;

    public long consumed;

    public PrefetchSubscriber(MergeCoordinator parent, int prefetch) {
        this.parent = parent;
        this.prefetch = prefetch;
        // The replenishment threshold is three quarters of prefetch: for prefetch 128 it is 128 -
        // 32 = 96, so after 96 direct emissions 96 more items are requested.
        this.limit = prefetch - (prefetch >> 2);
    }

    /**
     * Creates the queue only on first use; the volatile field publishes it to the thread that
     * drains.
     */
    public final SimpleQueue getQueue() {
        Object lq = this.queue;
        if (lq == null) {
            lq = new SpscQueue(this.prefetch);
            this.queue = (SpscQueue) lq;
        }
        return (SimpleQueue) lq;
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        long n = (long) this.prefetch;
        // The initial request is made only when this is the first subscription set on this
        // subscriber.
        if (SubscriptionSlots.setOnce(this, subscription)) {
            subscription.request(n);
        }
    }

    @Override
    public final void onComplete() {
        MergeCoordinator parent = this.parent;
        // The active count drops before signalDone, so the coordinator already sees this source as
        // finished.
        parent.activeCount.decrementAndGet();
        parent.signalDone();
    }

    @Override
    public final void onError(Throwable throwable) {
        this.parent.innerError(throwable);
    }

    @Override
    public final void onNext(Object obj) {
        MergeCoordinator parent = this.parent;
        ResultObserver subscriber = parent.downstream;
        AtomicLong requested = parent.requested;
        // Fast path: emit directly when no drain is running and this source has nothing queued,
        // otherwise queue the item behind the older ones
        if ((parent.get() == 0) && parent.compareAndSet(0, 1)) {
            // A direct emit needs outstanding demand and no earlier item still queued from this
            // source, so per-source order is kept.
            if (requested.get() != 0L && (this.queue == null || this.queue.isEmpty())) {
                subscriber.onNext(obj);
                // Unbounded demand of Long.MAX_VALUE is never decremented.
                if (requested.get() != Long.MAX_VALUE) {
                    requested.decrementAndGet();
                }
                // Only directly emitted items count toward the replenishment batch.
                long l = this.consumed + (long) 1;
                if (l >= this.limit) {
                    this.consumed = 0L;
                    ((Subscription) this.get()).request(l);
                } else {
                    this.consumed = l;
                }
            } else if (!((SpscQueue) this.getQueue()).offer(obj)) {
                parent.cancelAll();
                QueueOverflowException overflow = new QueueOverflowException();
                if (parent.error.compareAndSet(null, overflow)) {
                    subscriber.onError(overflow);
                    return;
                } else {
                    ErrorHooks.report(overflow);
                    return;
                }
            }
            // A nonzero result means other work arrived while this thread held the counter, so it
            // falls through to drainLoop.
            if (parent.decrementAndGet() == 0) {
                return;
            }
        } else {
            if (!((SpscQueue) this.getQueue()).offer(obj)) {
                parent.cancelAll();
                parent.innerError(new QueueOverflowException());
                return;
            }
            // Only the caller that raises the counter from 0 drains; the others leave their queued
            // item for it.
            if (parent.getAndIncrement() != 0) {
                return;
            }
        }
        parent.drainLoop();
    }
}
