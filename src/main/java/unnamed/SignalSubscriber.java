/*
 * Subscribes to a signal source. Each item runs the consumer against main, and completion or error
 * cancels main and passes the terminal event to main's downstream. Demand requested before the
 * upstream arrives is held in requested.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class SignalSubscriber extends AtomicInteger implements Subscriber2, DemandHandle {
    public MainSubscriber main;
    public final SignalHandler consumer;
    public final AtomicReference upstream;
    public final AtomicLong requested;

    public SignalSubscriber(SignalHandler consumer) {
        this.consumer = consumer;
        this.upstream = new AtomicReference();
        this.requested = new AtomicLong();
    }

    @Override // unnamed.DemandHandle
    public final void cancel() {
        UpstreamHelper.cancel(this.upstream);
    }

    @Override // unnamed.Subscriber2
    public final void onSubscribe(DemandHandle handle) {
        if (UpstreamHelper.setOnce(this.upstream, handle)) {
            // getAndSet(0) passes the stored demand on exactly once.
            long andSet = this.requested.getAndSet(0L);
            if (andSet != 0) {
                handle.request(andSet);
            }
        }
    }

    @Override // unnamed.Subscriber2
    public final void onComplete() {
        this.main.cancel();
        this.main.downstream.onComplete();
    }

    @Override // unnamed.Subscriber2
    public final void onError(Throwable error) {
        this.main.cancel();
        this.main.downstream.onError(error);
    }

    @Override // unnamed.Subscriber2
    public final void onNext(Object obj) {
        // Only the caller that raises the counter from 0 runs the loop, and each concurrent onNext
        // adds one pass. The loop stops once the upstream is cancelled.
        if (getAndIncrement() == 0) {
            do {
                if (this.upstream.get() == UpstreamHelper.CANCELLED) {
                    return;
                } else {
                    this.consumer.handle(this.main);
                }
            } while (decrementAndGet() != 0);
        }
    }

    @Override // unnamed.DemandHandle
    public final void request(long count) {
        UpstreamHelper.deferredRequest(this.upstream, this.requested, count);
    }
}
