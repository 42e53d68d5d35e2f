/*
 * Coordinates a zip of several sources. Each ZipInnerSubscriber queues items from one source;
 * drain takes one item from every queue, combines them with the zipper and sends the result
 * downstream, as many times as downstream has requested. The inherited AtomicInteger is a work
 * counter, so only one thread drains at a time while other calls only record missed work. An
 * error, or any source that is done with an empty queue, cancels all inner subscribers and
 * terminates downstream. After emitting, drain asks every inner subscriber for the same number of
 * items and lowers requested.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;

import java.util.Objects;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class ZipCoordinator extends AtomicInteger implements Subscription {
    /**
     * Set by cancel; drain checks it at each step and returns without signalling downstream.
     */
    public volatile boolean cancelled;
    public final ResultObserver downstream;
    public final ServiceWrapper zipper;
    /**
     * One slot per source, holding the item taken for the next combination; null marks a slot that
     * is still waiting, and filled slots carry over between passes.
     */
    public final Object[] values;
    public final ZipInnerSubscriber[] subscribers;
    /**
     * Outstanding downstream demand; Long.MAX_VALUE means unbounded and is never decremented.
     */
    public final AtomicLong requested;
    /**
     * Errors from the queues and the zipper collect here; terminate is called both after errors
     * and when a source runs dry, so it decides what downstream receives.
     */
    public final Controller errors;

    public ZipCoordinator(ResultObserver downstream, ServiceWrapper zipper, int count, int bufferSize) {
        this.downstream = downstream;
        this.zipper = zipper;
        // Each source gets its own inner subscriber with a queue of bufferSize, and all of them
        // point back to this coordinator.
        ZipInnerSubscriber[] inners = new ZipInnerSubscriber[count];
        for(int index = 0; index < count; ++index) {
            inners[index] = new ZipInnerSubscriber(this, bufferSize);
        }

        this.values = new Object[count];
        this.subscribers = inners;
        this.requested = new AtomicLong();
        this.errors = new Controller();
    }

    public final void cancelAll() {
        for(ZipInnerSubscriber inner: this.subscribers) {
            SubscriptionUtil.cancel(inner);
        }
    }

    public final void drain() {
        // Only the call that moves the counter from 0 runs the loop; concurrent calls just
        // increment it, and the running loop picks them up through missed.
        if(this.getAndIncrement() == 0) {
            ResultObserver downstream = this.downstream;
            ZipInnerSubscriber[] subscribers = this.subscribers;
            int count = subscribers.length;
            Object[] values = this.values;
            int missed = 1;
            do {
                long requestedCount = this.requested.get();
                long emitted = 0L;
                while(true) {
                    // Stops when emitted reaches the demand read at the start of the pass; with
                    // requested at 3, at most three combined items go out.
                    if(requestedCount == emitted) {
                        break;
                    }
                    if(this.cancelled) {
                        return;
                    }
                    if(this.errors.get() != null) {
                        this.cancelAll();
                        this.errors.terminate(downstream);
                        return;
                    }
                    // missing stays false only if every slot is filled after this scan.
                    boolean missing = false;
                    for(int index = 0; index < count; ++index) {
                        ZipInnerSubscriber inner = subscribers[index];
                        if(values[index] == null) {
                            boolean done = inner.done;
                            PollableQueue queue = inner.queue;
                            Object value;
                            // A null queue counts the same as an empty one.
                            if(queue == null) {
                                value = null;
                            }
                            else {
                                try {
                                    value = queue.poll();
                                }
                                catch(Throwable error) {
                                    Exceptions.throwIfFatal(error);
                                    this.errors.addError(error);
                                    this.cancelAll();
                                    this.errors.terminate(downstream);
                                    return;
                                }
                            }

                            boolean empty = value == null;
                            // A source that is done with nothing queued can never supply another
                            // item, so the zip ends even if other sources still hold items.
                            if(done && empty) {
                                this.cancelAll();
                                this.errors.terminate(downstream);
                                return;
                            }
                            if(!empty) {
                                values[index] = value;
                            }
                            else {
                                missing = true;
                            }
                        }
                    }

                    if(missing) {
                        break;
                    }
                    Object result;
                    try {
                        // The zipper gets a copy of values, because the array is cleared right
                        // after and reused.
                        result = this.zipper.combine(((Object[])values).clone());
                        Objects.requireNonNull(result, "The zipper returned a null value");
                    }
                    catch(Throwable error) {
                        Exceptions.throwIfFatal(error);
                        this.cancelAll();
                        this.errors.addError(error);
                        this.errors.terminate(downstream);
                        return;
                    }

                    downstream.onNext(result);
                    ++emitted;
                    // Clearing every slot makes the next round poll a fresh item from each source.
                    Arrays.fill(values, null);
                }

                // Even with demand met, including zero demand, this pass still fills empty slots
                // and checks for finished sources, so termination reaches downstream without a
                // further request; here an empty slot does not end the pass.
                if(requestedCount == emitted) {
                    if(this.cancelled) {
                        return;
                    }
                    if(this.errors.get() != null) {
                        this.cancelAll();
                        this.errors.terminate(downstream);
                        return;
                    }
                    for(int index = 0; index < count; ++index) {
                        ZipInnerSubscriber inner = subscribers[index];
                        if(values[index] == null) {
                            boolean done = inner.done;
                            PollableQueue queue = inner.queue;
                            Object value;
                            if(queue == null) {
                                value = null;
                            }
                            else {
                                try {
                                    value = queue.poll();
                                }
                                catch(Throwable error) {
                                    Exceptions.throwIfFatal(error);
                                    this.errors.addError(error);
                                    this.cancelAll();
                                    this.errors.terminate(downstream);
                                    return;
                                }
                            }

                            boolean empty = value == null;
                            if(done && empty) {
                                this.cancelAll();
                                this.errors.terminate(downstream);
                                return;
                            }
                            if(!empty) {
                                values[index] = value;
                            }
                        }
                    }
                }

                // After emitting 2, each inner subscriber is asked for 2 more items to replace
                // those consumed, and requested drops by 2 unless it was Long.MAX_VALUE.
                if(emitted != 0L) {
                    int length = subscribers.length;
                    for(int index = 0; index < length; ++index) {
                        subscribers[index].request(emitted);
                    }

                    if(requestedCount != 0x7FFFFFFFFFFFFFFFL) {
                        this.requested.addAndGet(-emitted);
                    }
                }

                // Subtracts the work handled; a nonzero result means drain was called again during
                // this pass, so the loop repeats.
                missed = this.addAndGet(-missed);
            } while(missed != 0);
        }
    }

    @Override
    public final void cancel() {
        // After the first call, cancel does nothing.
        if(!this.cancelled) {
            this.cancelled = true;
            this.cancelAll();
        }
    }

    @Override
    public final void request(long count) {
        // Only a count accepted by validate is used; RequestCounter.add adds it to the current
        // demand, then drain emits what it can.
        if(SubscriptionUtil.validate(count)) {
            RequestCounter.add(this.requested, count);
            this.drain();
        }
    }
}
