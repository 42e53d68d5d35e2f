/*
 * Receives one inner source of a merge and hands its items to the parent MergeCoordinator, whose
 * atomic counter serialises delivery. The instance's own reference holds the upstream
 * DemandHandle, set once in onSubscribe and replaced by CANCELLED on release or error. Items go
 * downstream directly or wait in a per-source queue for the drain loop, and replenish tops up
 * demand in batches.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class InnerConsumer extends AtomicReference implements Subscriber2, Releasable {
    public volatile boolean done;
    public volatile ItemQueue queue;
    public long produced;
    public int fusionMode;
    public final long index;
    public final MergeCoordinator parent;
    public final int prefetch;
    public final int limit;

    public InnerConsumer(MergeCoordinator parent, int prefetch, long index) {
        this.index = index;
        this.parent = parent;
        this.prefetch = prefetch;
        // Batches requests at a quarter of prefetch; prefetch 128 gives a limit of 32.
        this.limit = prefetch >> 2;
    }

    /**
     * Sums consumption until it reaches limit, then requests that total and resets. With limit 32,
     * counts of 20 then 15 request 35 on the second call. Fusion mode 1 requests nothing more.
     */
    public final void replenish(long count) {
        if (this.fusionMode != 1) {
            long total = this.produced + count;
            if (total >= this.limit) {
                this.produced = 0L;
                ((DemandHandle) get()).request(total);
            } else {
                this.produced = total;
            }
        }
    }

    @Override // unnamed.Releasable
    public final void release() {
        UpstreamHelper.cancel(this);
    }

    @Override // unnamed.Subscriber2
    public final void onSubscribe(DemandHandle handle) {
        // A mode-1 fused queue counts as complete at once, so it drains and requests nothing. Mode
        // 2 keeps the fused queue but still requests prefetch.
        if (UpstreamHelper.setOnce(this, handle)) {
            if (handle instanceof FusedSubscription) {
                FusedQueue fusedQueue = (FusedSubscription) handle;
                int mode = fusedQueue.getQuantity();
                if (mode == 1) {
                    this.fusionMode = mode;
                    this.queue = fusedQueue;
                    this.done = true;
                    this.parent.drain();
                    return;
                }
                if (mode == 2) {
                    this.fusionMode = mode;
                    this.queue = fusedQueue;
                }
            }
            handle.request(this.prefetch);
        }
    }

    @Override // unnamed.Subscriber2
    public final void onComplete() {
        this.done = true;
        this.parent.drain();
    }

    @Override // unnamed.Subscriber2
    public final void onError(Throwable error) {
        lazySet(UpstreamHelper.CANCELLED);
        MergeCoordinator coordinator = this.parent;
        if (coordinator.errors.tryAdd(error)) {
            this.done = true;
            if (!coordinator.delayErrors) {
                coordinator.upstream.cancel();
                // Swapping in CANCELLED_SUBSCRIBERS takes every inner consumer at once for
                // cancellation.
                for (InnerConsumer inner : (InnerConsumer[]) coordinator.subscribers.getAndSet(MergeCoordinator.CANCELLED_SUBSCRIBERS)) {
                    inner.getClass();
                    UpstreamHelper.cancel(inner);
                }
            }
            coordinator.drain();
        }
    }

    @Override // unnamed.Subscriber2
    public final void onNext(Object obj) {
        if (this.fusionMode != 2) {
            MergeCoordinator coordinator = this.parent;
            // Whoever moves the counter from 0 to 1 emits on this thread. Everyone else queues the
            // item and increments, so that owner loops again. A full queue raises
            // QueueOverflowException.
            if (coordinator.get() != 0 || !coordinator.compareAndSet(0, 1)) {
                ItemQueue pending = this.queue;
                if (pending == null) {
                    pending = new SpscQueue(coordinator.bufferSize);
                    this.queue = pending;
                }
                if (pending.offer(obj)) {
                    if (coordinator.getAndIncrement() != 0) {
                        return;
                    }
                    coordinator.drainLoop();
                    return;
                }
                coordinator.onError(new QueueOverflowException());
                return;
            }
            long demand = coordinator.requested.get();
            ItemQueue current = this.queue;
            // Direct emission needs demand and an empty queue, so earlier queued items go first.
            if (demand == 0 || !(current == null || current.isEmpty())) {
                if (current == null) {
                    current = new SpscQueue(coordinator.bufferSize);
                    this.queue = current;
                }
                if (!current.offer(obj)) {
                    coordinator.onError(new QueueOverflowException());
                }
            } else {
                coordinator.downstream.onNext(obj);
                if (demand != Long.MAX_VALUE) {
                    coordinator.requested.decrementAndGet();
                }
                replenish(1L);
            }
            if (coordinator.decrementAndGet() == 0) {
                return;
            }
            coordinator.drainLoop();
            return;
        }
        this.parent.drain();
    }
}
