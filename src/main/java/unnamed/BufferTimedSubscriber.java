/*
 * Collects every upstream item into a buffer. On each timer tick it swaps in a fresh buffer from
 * the supplier and emits the full one downstream, even if it is empty. onSubscribe creates the
 * first buffer, requests without limit and starts the periodic task held in timer. onNext adds
 * under this object's lock, which also guards the swap in run and the final take in onComplete.
 * Emission uses the inherited wip counter, queue and requested count: run emits directly when no
 * drain is active and otherwise queues the buffer for the drain loop.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;

import io.reactivex.rxjava3.exceptions.Exceptions;

import java.util.Objects;

import java.util.Collection;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class BufferTimedSubscriber extends DrainingEmitter implements UpstreamSubscription, Runnable, DisposableHandle {
    public final ValueSupplier bufferSupplier;
    public final long timespan;
    public final TimeUnit timeUnit;
    public UpstreamSubscription upstream;
    public final TaskScheduler scheduler;
    public Collection buffer;
    /**
     * Holds the periodic task; disposing it through DisposableRefs stops the ticks.
     */
    public final AtomicReference timer = new AtomicReference<>();

    public BufferTimedSubscriber(Downstream downstream, EmptyArrayListFactory bufferSupplier, long timespan, TimeUnit timeUnit, TaskScheduler scheduler) {
        super(downstream, new ImportLogger(17));
        this.bufferSupplier = bufferSupplier;
        this.timespan = timespan;
        this.timeUnit = timeUnit;
        this.scheduler = scheduler;
    }

    @Override
    public final void dispose() {
        this.cancel();
    }

    @Override
    public final void cancel() {
        // failed is set first, so an onSubscribe that is still running skips requesting and
        // starting the timer.
        this.failed = true;
        this.upstream.cancel();
        DisposableRefs.dispose(this.timer);
    }

    @Override
    public final void onSubscribe(UpstreamSubscription subscription) {
        if (SubscriptionChecks.validate(this.upstream, subscription)) {
            this.upstream = subscription;

            Collection b;
            try {
                // A supplier failure or a null buffer cancels upstream and passes the error and
                // downstream to EmptySubscriptions.error, because downstream has not yet received
                // a subscription.
                Object supplied = this.bufferSupplier.get();
                Objects.requireNonNull(supplied, "The supplied buffer is null");
                b = (Collection) supplied;
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                this.cancel();
                EmptySubscriptions.error(e, this.downstream);
                return;
            }

            this.buffer = b;
            this.downstream.onSubscribe(this);
            if (!this.failed) {
                // Buffering never holds upstream back, so it asks for everything; downstream
                // demand is checked only when a buffer is emitted.
                subscription.request(Long.MAX_VALUE);
                TaskScheduler sch = this.scheduler;
                long timespan = this.timespan;
                DisposableHandle task = sch.schedulePeriodically(this, timespan, timespan, this.timeUnit);
                AtomicReference timer = this.timer;

                // Stores the task if the slot is empty; if the slot already holds a value, the
                // loop exits and the new task is disposed so it does not keep ticking.
                do {
                    if (timer.compareAndSet(null, task)) {
                        return;
                    }
                } while (timer.get() == null);

                task.dispose();
            }
        }
    }

    @Override
    public final void onNext(Object value) {
        // Items that arrive after onError or onComplete has cleared the buffer are dropped.
        synchronized(this) {
            Collection b = this.buffer;
            if (b != null) {
                b.add(value);
            }
        }
    }

    @Override
    public final void onError(Throwable t) {
        DisposableRefs.dispose(this.timer);

        synchronized(this) {
            this.buffer = null;
        }

        this.downstream.onError(t);
    }

    @Override
    public final void onComplete() {
        DisposableRefs.dispose(this.timer);
        Collection b;

        synchronized(this) {
            b = this.buffer;
            if (b == null) {
                return;
            }

            this.buffer = null;
        }

        // The final buffer is queued and the stream marked finished before draining, so it goes
        // through the same drain path as queued ticks.
        this.queue.offer(b);
        this.finished = true;
        if (this.enter()) {
            DrainHelper.drainLoop(this.queue, this.downstream, null, this);
        }
    }

    @Override
    public final void emitItem(ResultObserver observer, Object value) {
        Collection collection = (Collection) value;
        this.downstream.onNext(collection);
    }

    @Override
    public final void request(long n) {
        if (SubscriptionChecks.validate(n)) {
            RequestMath.add(this.requested, n);
        }
    }

    /**
     * Runs on each timer tick. The replacement buffer is obtained before taking the lock, so the
     * supplier never runs while onNext waits. A null buffer means the stream already ended, so the
     * tick does nothing.
     */
    @Override
    public final void run() {
        Collection next;
        try {
            Object supplied = this.bufferSupplier.get();
            Objects.requireNonNull(supplied, "The supplied buffer is null");
            next = (Collection) supplied;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            this.cancel();
            this.downstream.onError(e);
            return;
        }

        Collection b;
        synchronized(this) {
            b = this.buffer;
            if (b == null) {
                return;
            }

            this.buffer = next;
        }

        Downstream subscriber = this.downstream;
        ImportLogger q = this.queue;
        AtomicInteger wip = this.wip;

        // Fast path when no drain is active. With zero requested the buffer cannot be delivered,
        // so the stream is cancelled and fails. Example: requested 3 becomes 2 after one emission;
        // Long.MAX_VALUE means unbounded and is never decremented.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            long r = this.requested.get();
            if (r == 0L) {
                this.cancel();
                subscriber.onError(new MissingRequestsException("Could not emit value due to lack of requests"));
                return;
            }

            this.emitItem(subscriber, b);
            if (r != Long.MAX_VALUE) {
                this.requested.addAndGet(-1L);
            }

            // If other ticks queued buffers in the meantime, execution falls through to drain
            // them.
            if (this.wip.addAndGet(-1) == 0) {
                return;
            }
        } else {
            // A drain is already running; the buffer is queued and will be emitted by whoever
            // holds the drain.
            q.offer(b);
            if (!this.enter()) {
                return;
            }
        }

        DrainHelper.drainLoop(q, subscriber, this, this);
    }
}
