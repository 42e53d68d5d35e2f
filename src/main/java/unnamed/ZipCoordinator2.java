/*
 * Splits one upstream subscription across an array of rail observers. Items are handed out
 * round-robin, and a rail receives an item only when its requested count is ahead of its emitted
 * count and its slot in the second half of requests is zero. onSubscribe chooses one of three
 * queue modes, then calls subscribeAll before any request or drain. The AtomicInteger this class
 * extends is the drain counter, so only one thread delivers at a time, while onNext, onError and
 * onComplete only record state and call drain().
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLongArray;

public final class ZipCoordinator2 extends AtomicInteger implements Subscriber2 {
    public final Observer2[] subscribers;
    /**
     * Per-rail counts of items delivered. They are compared with the first half of requests and
     * touched only inside drain.
     */
    public final long[] emitted;
    public final int prefetch;
    /**
     * Replenishment threshold of three quarters of prefetch. For example, prefetch 128 gives 128 -
     * 32 = 96, so 96 more items are requested after every 96 delivered.
     */
    public final int limit;
    public final AtomicInteger subscriberCount = new AtomicInteger();
    /**
     * Layout for n rails: slots 0 to n-1 hold requested counts, slots n to 2n-1 must be zero for a
     * rail to receive items, and slot 2n starts at n.
     */
    public final AtomicLongArray requests;
    public volatile boolean cancelled;
    public FlowSubscription upstream;
    public ItemQueue queue;
    /**
     * 0 means a plain queue fed by onNext, 1 a fused finite queue, and 2 a fused queue that keeps
     * producing.
     */
    public int sourceMode;
    /**
     * Kept between drain runs so round-robin resumes at the rail after the last one served.
     */
    public int consumerIndex;
    public volatile boolean done;
    public Throwable error;
    /**
     * Items delivered since the last upstream request, carried over between drain runs in the
     * non-sync path.
     */
    public int produced;

    public ZipCoordinator2(Observer2[] subscribers, int prefetch) {
        this.subscribers = subscribers;
        this.prefetch = prefetch;
        this.limit = prefetch - (prefetch >> 2);
        int length = subscribers.length;
        AtomicLongArray atomicLongArray = new AtomicLongArray(length + length + 1);
        this.requests = atomicLongArray;
        // Slot 2n is seeded with the rail count.
        atomicLongArray.lazySet(length + length, length);
        this.emitted = new long[length];
    }

    public final void drain() {
        // Only the caller that moves the counter from 0 runs the loop. Later callers just raise
        // it, and the loop notices that as missed work.
        if (getAndIncrement() != 0) {
            return;
        }
        int mode = this.sourceMode;
        ItemQueue queue = this.queue;
        Observer2[] subscribers = this.subscribers;
        // In sync mode the queue holds everything there will ever be, so an empty queue or a null
        // poll means completion and nothing is requested upstream.
        if (mode == 1) {
            AtomicLongArray requests = this.requests;
            long[] emitted = this.emitted;
            int length = emitted.length;
            int index = this.consumerIndex;
            int missed = 1;
            while (true) {
                int idle = 0;
                do {
                    if (this.cancelled) {
                        queue.clear();
                        return;
                    }
                    if (queue.isEmpty()) {
                        for (Observer2 subscriber : subscribers) {
                            subscriber.onComplete();
                        }
                        return;
                    }
                    long requested = requests.get(index);
                    long emission = emitted[index];
                    // A rail is skipped when its emitted count equals its requested count, or when
                    // its second-half slot is non-zero.
                    if (requested != emission && requests.get(length + index) == 0L) {
                        Object value;
                        try {
                            value = queue.poll();
                        } catch (Throwable th) {
                            Exceptions.throwIfFatal(th);
                            this.upstream.cancel();
                            for (Observer2 subscriber : subscribers) {
                                subscriber.onError(th);
                            }
                            return;
                        }
                        if (value == null) {
                            for (Observer2 subscriber : subscribers) {
                                subscriber.onComplete();
                            }
                            return;
                        }
                        subscribers[index].onNext(value);
                        emitted[index] = emission + 1L;
                        idle = 0;
                    } else {
                        idle++;
                    }
                    if (++index == length) {
                        index = 0;
                    }
                } while (idle != length);
                // A full pass in which every rail was skipped ends the inner loop. The outer loop
                // exits only when no drain calls arrived meanwhile, otherwise it runs again with
                // the larger missed count.
                int current = get();
                if (current == missed) {
                    this.consumerIndex = index;
                    missed = addAndGet(-missed);
                    if (missed == 0) {
                        return;
                    }
                    continue;
                }
                missed = current;
            }
        } else {
            AtomicLongArray requests = this.requests;
            long[] emitted = this.emitted;
            int length = emitted.length;
            int index = this.consumerIndex;
            int consumed = this.produced;
            int missed = 1;
            while (true) {
                int idle = 0;
                do {
                    if (this.cancelled) {
                        queue.clear();
                        return;
                    }
                    boolean finished = this.done;
                    // A stored error is delivered to every rail at once, and anything still queued
                    // is dropped, even when items are waiting.
                    if (finished) {
                        Throwable error = this.error;
                        if (error != null) {
                            queue.clear();
                            for (Observer2 subscriber : subscribers) {
                                subscriber.onError(error);
                            }
                            return;
                        }
                    }
                    boolean empty = queue.isEmpty();
                    if (finished && empty) {
                        for (Observer2 subscriber : subscribers) {
                            subscriber.onComplete();
                        }
                        return;
                    }
                    // An empty but unfinished queue leaves the pass early, and the next onNext
                    // will call drain again.
                    if (empty) {
                        break;
                    }
                    long requested = requests.get(index);
                    long emission = emitted[index];
                    if (requested != emission && requests.get(length + index) == 0L) {
                        Object value;
                        try {
                            value = queue.poll();
                        } catch (Throwable th) {
                            Exceptions.throwIfFatal(th);
                            this.upstream.cancel();
                            for (Observer2 subscriber : subscribers) {
                                subscriber.onError(th);
                            }
                            return;
                        }
                        if (value == null) {
                            break;
                        }
                        subscribers[index].onNext(value);
                        emitted[index] = emission + 1L;
                        consumed++;
                        // Upstream is asked for exactly the number consumed, so outstanding demand
                        // stays within prefetch.
                        if (consumed == this.limit) {
                            this.upstream.request(consumed);
                            consumed = 0;
                        }
                        idle = 0;
                    } else {
                        idle++;
                    }
                    if (++index == length) {
                        index = 0;
                    }
                } while (idle != length);
                // Index and the partial consumed count are saved only at the moment the loop may
                // exit, because another pass could still change them.
                int current = get();
                if (current == missed) {
                    this.consumerIndex = index;
                    this.produced = consumed;
                    current = addAndGet(-missed);
                    if (current == 0) {
                        return;
                    }
                }
                missed = current;
            }
        }
    }

    public final void subscribeAll() {
        Observer2[] subscribers = this.subscribers;
        int length = subscribers.length;
        for (int i = 0; i < length; i++) {
            // The count is raised before each rail's onSubscribe, so it reflects the rails
            // subscribed so far, including the one being set up.
            this.subscriberCount.lazySet(i + 1);
            subscribers[i].onSubscribe(new RailSubscription(this, i, length));
        }
    }

    @Override
    public final void onSubscribe(FlowSubscription subscription) {
        if (SubscriptionChecks.validate(this.upstream, subscription)) {
            this.upstream = subscription;
            if (subscription instanceof FusedSubscription) {
                FusedQueue fusedQueue = (FusedSubscription) subscription;
                int mode = fusedQueue.fusionMode();
                // A sync-fused queue is already complete, so done is set, rails are subscribed and
                // draining starts without any request.
                if (mode == 1) {
                    this.sourceMode = mode;
                    this.queue = fusedQueue;
                    this.done = true;
                    subscribeAll();
                    drain();
                    return;
                } else if (mode == 2) {
                    this.sourceMode = mode;
                    this.queue = fusedQueue;
                    subscribeAll();
                    subscription.request(this.prefetch);
                    return;
                }
            }
            // Without fusion, a queue sized to prefetch buffers onNext items, and exactly prefetch
            // items are requested.
            this.queue = new SpscQueue(this.prefetch);
            subscribeAll();
            subscription.request(this.prefetch);
        }
    }

    @Override
    public final void onComplete() {
        this.done = true;
        drain();
    }

    @Override
    public final void onError(Throwable th) {
        // The error is written before the volatile done flag, so a drain that reads done as true
        // also sees the error.
        this.error = th;
        this.done = true;
        drain();
    }

    @Override
    public final void onNext(Object obj) {
        // Only mode 0 stores the argument. A failed offer means upstream sent more than was
        // requested, which cancels it and reports QueueOverflowException to every rail.
        if (this.sourceMode == 0 && !this.queue.offer(obj)) {
            this.upstream.cancel();
            onError(new QueueOverflowException());
            return;
        }
        drain();
    }
}
