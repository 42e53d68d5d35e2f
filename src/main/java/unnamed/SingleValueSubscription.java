/*
 * Delivers at most one held item to a downstream observer, keeping its state in the inherited
 * atomic int. In normal mode, state 1 with a stored item means a value awaits demand, 2 records
 * demand with no value yet, and 3 means emitted. Cancel sets 4. Fusion mode uses 8, then 16 for a
 * ready value and 32 once it is consumed.
 */
package unnamed;

public final class SingleValueSubscription extends QueueSubscriptionBase {
    public final Observer2 downstream;
    public Object item;

    public SingleValueSubscription(Observer2 downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void cancel() {
        set(4);
        this.item = null;
    }

    @Override
    public final void clear() {
        lazySet(32);
        this.item = null;
    }

    @Override
    public final int requestFusion() {
        lazySet(8);
        return 2;
    }

    @Override
    public final boolean isEmpty() {
        // In fusion mode the item is available only in state 16; every other state reads as empty.
        return get() != 16;
    }

    @Override
    public final Object poll() {
        if (get() != 16) {
            return null;
        }
        // Setting state 32 before handing out the item makes later polls return null and isEmpty
        // report true.
        lazySet(32);
        Object obj = this.item;
        this.item = null;
        return obj;
    }

    @Override
    public final void request(long j) {
        if (Requests.validate(j)) {
            while (true) {
                int i = get();
                // Only states 0 and 1 continue. Any other state (already requested, emitted,
                // cancelled or fused) returns, so a repeated request does nothing.
                if ((i & -2) != 0) {
                    return;
                }
                if (i == 1) {
                    // The CAS from 1 to 3 lets only one caller emit. onComplete is skipped if a
                    // cancel set state 4 during onNext.
                    if (compareAndSet(1, 3)) {
                        Object obj = this.item;
                        if (obj != null) {
                            this.item = null;
                            Observer2 observer2 = this.downstream;
                            observer2.onNext(obj);
                            if (get() != 4) {
                                observer2.onComplete();
                                return;
                            }
                            return;
                        }
                    }
                    return;
                } else if (compareAndSet(0, 2)) {
                    return;
                }
            }
        }
    }
}
