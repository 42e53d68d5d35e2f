/*
 * Maps each upstream item to a completion source and subscribes to those sources one after
 * another, never two at once. It signals the downstream observer once upstream is done and nothing
 * is left. The AtomicInteger it extends counts drain requests, so only one thread at a time runs
 * the drain loop. onSubscribe, onNext, onComplete, onError and dispose all feed into that loop.
 * Upstream demand starts at prefetch and is topped up as items are taken. Errors gathered in the
 * Controller end the stream.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;

import java.util.Objects;

import java.util.concurrent.atomic.AtomicInteger;

public final class ConcatMapSubscriber extends AtomicInteger implements DisposableResource, Subscriber2 {

    // Fields ---------------------------------------------------------------------------------------------------------

    public final CompletionObserver downstream;
    public final Transformer2 mapper;
    public final ConcatMapInnerObserver innerObserver;
    /**
     * 1 ends the stream on any error at once; 2 would wait until no inner source is active. The
     * constructor fixes it at 1.
     */
    public final int sourceMode;

    public UpstreamSubscription subscription;
    public ItemQueue queue;

    /**
     * True while a mapped source runs; the drain loop takes no new item until it is false again.
     */
    public volatile boolean active;
    public volatile boolean done;
    public volatile boolean cancelled;
    /**
     * True with a synchronously fused upstream queue; then no request calls are made.
     */
    public boolean outputFused;
    public final Controller errors;

    public final int prefetch;
    /**
     * Items taken since the last request; reset to zero when it reaches the replenish limit.
     */
    public int consumed;

    // Constructor ----------------------------------------------------------------------------------------------------

    public ConcatMapSubscriber(final CompletionObserver downstream,
                               final Transformer2 mapper) {
        this.sourceMode = 1;
        this.errors = new Controller();
        this.prefetch = 2;
        this.downstream = downstream;
        this.mapper = mapper;
        this.innerObserver = new ConcatMapInnerObserver(this);
    }

    // Public API -----------------------------------------------------------------------------------------------------

    public final void drain() {
        // A nonzero count means another thread is draining; the increment makes that thread loop
        // once more, so this signal is not lost.
        if (getAndIncrement() != 0) {
            return;
        }

        final int sourceMode = this.sourceMode;
        final ItemQueue queue = this.queue;
        final Controller errors = this.errors;
        boolean outputFused = this.outputFused;

        do {
            if (cancelled) {
                queue.clear();
                return;
            }

            // With sourceMode 1 a recorded error ends the stream even while a source runs; mode 2
            // would wait until active is false.
            if (errors.get() != null && (sourceMode == 1 || (sourceMode == 2 && !active))) {
                queue.clear();
                errors.terminateConsumer(downstream);
                return;
            }

            if (!active) {
                // done is read before polling, so completion is reported only when upstream had
                // finished and the queue was still empty afterwards.
                boolean d = done;

                Object item = null;
                try {
                    item = queue.poll();
                } catch (Throwable e) {
                    Exceptions.throwIfFatal(e);
                    subscription.cancel();
                    errors.addError(e);
                    errors.terminateConsumer(downstream);
                    return;
                }

                boolean empty = item == null;

                if (d && empty) {
                    errors.terminateConsumer(downstream);
                    return;
                }

                if (!empty) {
                    int preFetch = this.prefetch;
                    // limit is prefetch minus half of it: with prefetch 2 that is 2 - 1 = 1, so
                    // each item taken resets consumed to 0 and requests one more.
                    int limit = preFetch - (preFetch >> 1);
                    if (!outputFused) {
                        int consumed = this.consumed + 1;
                        if (consumed == limit) {
                            this.consumed = 0;
                            subscription.request(limit);
                        } else {
                            this.consumed = consumed;
                        }
                    }

                    CompletionSource source;

                    try {
                        Object cs = mapper.map(item);
                        Objects.requireNonNull(cs, "The mapper returned a null CompletableSource");
                        source = (CompletionSource) cs;
                    } catch (Throwable e) {
                        Exceptions.throwIfFatal(e);
                        queue.clear();
                        subscription.cancel();
                        errors.addError(e);
                        errors.terminateConsumer(downstream);
                        return;
                    }

                    // The flag is set before subscribing, so the loop polls no further item while
                    // this source runs.
                    active = true;
                    source.subscribe(innerObserver);
                }
            }

        } while (decrementAndGet() != 0);
    }

    // Overrides ------------------------------------------------------------------------------------------------------

    @Override
    public final void dispose() {
        cancelled = true;
        subscription.cancel();
        DisposalHelper.dispose(innerObserver);
        errors.terminate();

        // After this increment the counter never returns to zero, so later drain calls exit at
        // once; the queue is cleared here only when no drain was running, otherwise that drain
        // sees cancelled and clears it.
        if (getAndIncrement() == 0) {
            queue.clear();
        }
    }

    @Override
    public final void onSubscribe(final UpstreamSubscription subscription) {
        if (SubscriptionValidator.validate(this.subscription, subscription)) {
            this.subscription = subscription;

            if (subscription instanceof FusedSubscription) {
                final FusableQueue qs = (FusedSubscription) subscription;

                final int mode = qs.fusionMode();

                // Mode 1 is a synchronously fused queue that already holds every item, so done is
                // set up front and drain runs at once; a null from poll then means the end.
                if (mode == 1) {
                    queue = qs;
                    outputFused = true;
                    done = true;

                    downstream.onSubscribe(this);

                    drain();
                    return;
                }

                // Mode 2 fills the fused queue on its own and signals through onNext, so only the
                // initial request is made here.
                if (mode == 2) {
                    queue = qs;
                    downstream.onSubscribe(this);
                    subscription.request(prefetch);
                    return;
                }
            }

            // Without fusion, onNext fills a bounded queue sized to prefetch.
            this.queue = new SpscQueue(prefetch);
            downstream.onSubscribe(this);
            subscription.request(prefetch);
        }
    }

    @Override
    public final void onComplete() {
        done = true;
        drain();
    }

    @Override
    public final void onError(final Throwable throwable) {
        // Only an error the Controller accepts is acted on; in mode 1 the running inner source is
        // disposed before the drain reports the error.
        if (errors.addError(throwable)) {
            if (sourceMode == 1) {
                DisposalHelper.dispose(innerObserver);
            }
            done = true;
            drain();
        }
    }

    @Override
    public final void onNext(final Object object) {
        // A null signal is not queued but still triggers a drain; a refused offer means upstream
        // sent more than was requested, so upstream is cancelled and an overflow error raised.
        if (object == null || queue.offer(object)) {
            drain();
        } else {
            subscription.cancel();
            onError(new QueueOverflowException());
        }
    }
}
