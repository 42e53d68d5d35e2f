/*
 * Maps each upstream item to an inner publisher and relays the inner values downstream,
 * subscribing to one inner source at a time. The inherited counter serializes the drain loop: only
 * the caller that moves it from 0 runs the loop, and other callers just raise it so the loop makes
 * another pass. The active flag leaves further items queued until the current inner source is
 * released. Errors collect in a shared container and end the stream at once, or with delayErrors
 * only after upstream is done. Upstream is replenished in batches of limit items.
 */
package unnamed;

import io.reactivex.rxjava3.operators.ScalarSupplier;

import java.util.Objects;

public final class FlatMapSubscriber extends MapSubscriberBase {

    public FlatMapSubscriber(ResultObserver downstream, MapperFunction mapper, int maxConcurrency, boolean delayErrors) {
        super(mapper, maxConcurrency);
        this.downstream = downstream;
        this.delayErrors = delayErrors;
    }

    public final ResultObserver downstream;
    public final boolean delayErrors;

    @Override
    public final void drain() {
        Object item;

        // Each pass consumes one pending drain call, and the loop stops once decrementAndGet
        // reaches 0.
        if (getAndIncrement() == 0) {
            while (!cancelled) {
                if (!active) {
                    boolean done = this.done;
                    // Without delayErrors, a recorded error ends the stream once upstream is done,
                    // even if items are still queued.
                    if (done && !delayErrors && ((Throwable) errors.get()) != null) {
                        errors.terminateTo(downstream);
                        return;
                    }
                    try {
                        item = queue.poll();
                    } catch (Throwable t) {
                        ExceptionHelper.throwIfFatal(t);
                        upstream.cancel();
                        errors.tryAddError(t);
                        errors.terminateTo(downstream);
                        return;
                    }

                    boolean empty = item == null;
                    // Completion is only signalled after upstream is done and the queue has been
                    // emptied.
                    if (done && empty) {
                        errors.terminateTo(downstream);
                        return;
                    }
                    if (!empty) {
                        SourcePublisher p;
                        try {
                            Object obj = mapper.map(item);
                            Objects.requireNonNull(obj, "The mapper returned a null Publisher");
                            p = (SourcePublisher) obj;
                        } catch (Throwable exc) {
                            ExceptionHelper.throwIfFatal(exc);
                            upstream.cancel();
                            errors.tryAddError(exc);
                            errors.terminateTo(downstream);
                            return;
                        }

                        // Example with limit 4: the fourth consumed item resets the count to 0 and
                        // requests 4 more. When sourceMode is 1, no requests are made here.
                        if (sourceMode != 1) {
                            int i = consumed + 1;
                            if (i == limit) {
                                consumed = 0;
                                upstream.request(i);
                            } else {
                                consumed = i;
                            }
                        }

                        // Scalar publishers are read directly instead of subscribed to. A null
                        // value, or a failing get under delayErrors, moves on to the next item. If
                        // the inner consumer is unbounded, the value goes straight downstream;
                        // otherwise it is fed through a ScalarSubscription.
                        if (p instanceof ScalarSupplier) {
                            ScalarSupplier supplier = (ScalarSupplier) p;
                            try {
                                item = supplier.get();
                            } catch (Throwable error) {
                                ExceptionHelper.throwIfFatal(error);
                                errors.tryAddError(error);
                                if (!delayErrors) {
                                    upstream.cancel();
                                    errors.terminateTo(downstream);
                                    return;
                                }
                                item = null;
                            }
                            if (item == null) {
                                continue;
                            }
                            if (inner.unbounded) {
                                downstream.onNext(item);
                                continue;
                            }
                            // active is set before subscribing, so later passes leave queued items
                            // alone until it is cleared again.
                            active = true;
                            inner.setSubscription(new ScalarSubscription(inner, item));
                        } else {
                            active = true;
                            p.subscribe(inner);
                        }
                    }
                }
                if (decrementAndGet() == 0) {
                    return;
                }
            }
        }
    }

    @Override
    public final void innerError(Throwable th) {
        // Once the error is recorded, and without delayErrors, upstream is cancelled and done is
        // set so the next pass terminates. In either case the inner slot is freed and drain runs
        // again.
        if (errors.tryAddError(th)) {
            if (!delayErrors) {
                upstream.cancel();
                done = true;
            }
            active = false;
            drain();
        }
    }

    @Override
    public final void innerNext(Object obj) {
        downstream.onNext(obj);
    }

    @Override
    public final void cancel() {
        // Only the first call has any effect; later calls do nothing.
        if (!cancelled) {
            cancelled = true;
            inner.cancel();
            upstream.cancel();
            errors.terminate();
        }
    }

    @Override
    final public void subscribeDownstream() {
        downstream.onSubscribe(this);
    }

    @Override
    public final void onError(Throwable th) {
        // An upstream failure marks the stream done. With delayErrors, the queued items are still
        // mapped before the error is delivered.
        if (errors.tryAddError(th)) {
            done = true;
            drain();
        }
    }

    /**
     * Downstream demand goes to the inner consumer, not upstream; upstream demand comes only from
     * the batch requests in drain.
     */
    @Override
    public final void request(long j) {
        inner.request(j);
    }
}
