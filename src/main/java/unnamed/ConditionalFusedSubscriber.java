/*
 * Drains queued items on a worker to an ObjectFilter downstream. Only items the downstream accepts
 * count against its requests. onSubscribe picks the queue: a fused sync source (mode 1) is drained
 * until poll returns null. A fused async source (mode 2), or a plain upstream buffered into an
 * SpscQueue of prefetch size, is drained as requests arrive. The drain loops share consumed,
 * emitted and the missed-work counter from addAndGet. Each loop repeats until no signal arrived
 * while it ran. After every limit polled items, it requests that many more from upstream.
 */
package unnamed;

import io.reactivex.rxjava3.operators.QueueSubscription;

import io.reactivex.rxjava3.operators.SimpleQueue;

public final class ConditionalFusedSubscriber extends BaseFusedSubscriber {
    /**
     * Counts items polled since the last replenishing request and resets to 0 when it reaches
     * limit. Unlike consumed, it includes rejected items, because upstream must refill every slot
     * taken from the queue.
     */
    public long emitted;
    public final ObjectFilter downstream;

    public ConditionalFusedSubscriber(ObjectFilter downstream, SchedulerBase worker, int i) {
        super(worker, i);
        this.downstream = downstream;
    }

    @Override
    public final void drainAsync() {
        ObjectFilter downstream = this.downstream;
        SimpleQueue simpleQueue = this.queue;
        // These are local copies for the loop and are written back before the missed counter is
        // decremented.
        long consumed = this.consumed;
        long emitted = this.emitted;
        int i = 1;
        do {
            long requested = this.requested.get();
            while (consumed != requested) {
                // done is read before poll. So when it is true and poll returns null, no later
                // item can still arrive.
                boolean done = this.done;
                boolean empty = false;
                Object item;
                try {
                    item = simpleQueue.poll();
                } catch (Throwable error) {
                    ErrorReporter.report(error);
                    this.cancelled = true;
                    this.upstream.cancel();
                    simpleQueue.clear();
                    downstream.onError(error);
                    this.worker.dispose();
                    return;
                }
                if (item == null) {
                    empty = true;
                }
                if (this.checkTerminated(done, empty, downstream)) {
                    return;
                }
                if (empty) break;
                // Rejected items do not use up demand, so the loop keeps polling. For example,
                // with a request of 2, items a (rejected), b and c are all polled and b and c are
                // delivered.
                if (downstream.accepts(item)) ++consumed;
                ++emitted;
                // For example, with limit 96, the 96th polled item triggers request(96) and the
                // counter restarts at 0.
                if (emitted == this.limit) {
                    this.upstream.request(emitted);
                    emitted = 0L;
                }
            }
            // Once demand is met, termination is still checked. This lets a finished, empty source
            // complete without waiting for another request.
            if (consumed == requested &&
                    this.checkTerminated(this.done, simpleQueue.isEmpty(), downstream)) {
                return;
            }
            this.consumed = consumed;
            this.emitted = emitted;
            // Leaves the loop only when no new drain signal was added while this pass ran.
            // Otherwise it runs again with the remaining count.
            i = addAndGet(-i);
        } while (i != 0);
    }

    @Override
    public final void drainCancelled() {
        // Each pass signals downstream with onNext(null). done is read before that signal, so the
        // terminal onError or onComplete comes after the last signal. The worker is then disposed.
        int i = 1;
        while (!this.cancelled) {
            boolean done = this.done;
            this.downstream.onNext(null);
            if (done) {
                this.cancelled = true;
                Throwable error = this.error;
                ResultObserver actual = this.downstream;
                if (error != null) actual.onError(error);
                else actual.onComplete();
                this.worker.dispose();
                return;
            }
            i = addAndGet(-i);
            if (i == 0) break;
        }
    }

    @Override
    public final void drainSync() {
        ObjectFilter downstream = this.downstream;
        SimpleQueue queue = this.queue;
        long consumed = this.consumed;
        int missed = 1;
        // In sync mode the queue already holds all the source will produce, so a null poll means
        // the end. Completion happens without any done flag.
        do {
            long current = this.requested.get();
            while (consumed != current) {
                Object item;
                try {
                    item = queue.poll();
                } catch (Throwable error) {
                    ErrorReporter.report(error);
                    cancelled = true;
                    upstream.cancel();
                    downstream.onError(error);
                    worker.dispose();
                    return;
                }
                // Cancellation is checked after every poll, so a cancel during onNext stops
                // delivery at once.
                if (cancelled) {
                    return;
                }
                if (item != null) {
                    if (downstream.accepts(item)) ++consumed;
                    continue;
                }
                this.cancelled = true;
                downstream.onComplete();
                this.worker.dispose();
                return;
            }
            if (this.cancelled) {
                return;
            }
            // Once demand is met, an empty queue still completes the stream without waiting for a
            // new request.
            if (queue.isEmpty()) {
                this.cancelled = true;
                downstream.onComplete();
                this.worker.dispose();
                return;
            } else {
                this.consumed = consumed;
                missed = addAndGet(-missed);
            }
        } while (missed != 0);
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        if (SubscriptionHelper.setOnce(this.upstream, subscription)) {
            this.upstream = subscription;
            if (subscription instanceof QueueSubscription) {
                QueueSubscription qSubscription = (QueueSubscription) subscription;
                int mode = qSubscription.getQuantity();
                if (mode == 1) {
                    this.sourceMode = 1;
                    this.queue = qSubscription;
                    // The whole source is already in the queue, so done is set at once and no
                    // request is made.
                    this.done = true;
                    this.downstream.onSubscribe(this);
                    return;
                }
                if (mode == 2) {
                    this.sourceMode = 2;
                    this.queue = qSubscription;
                    this.downstream.onSubscribe(this);
                    // Async fused sources still need demand, so prefetch items are asked for after
                    // downstream is subscribed.
                    subscription.request(this.prefetch);
                    return;
                }
            }
            SpscQueue spsc = new SpscQueue(this.prefetch);
            this.queue = spsc;
            this.downstream.onSubscribe(this);
            subscription.request(this.prefetch);
        }
    }

    @Override
    public final Object poll() {
        // Used when downstream pulls items directly. In any mode other than 1, each item taken
        // counts toward limit and triggers a request of limit more once reached. Sync sources need
        // no requests.
        Object poll = this.queue.poll();
        int mode = this.sourceMode;
        if (poll != null && mode != 1) {
            long produced = this.emitted + 1;
            if (produced == this.limit) {
                this.emitted = 0L;
                this.upstream.request(produced);
            } else {
                this.emitted = produced;
            }
        }
        return poll;
    }
}
