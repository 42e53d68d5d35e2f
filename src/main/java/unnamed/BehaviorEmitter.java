/*
 * Delivers one subscriber's values and terminal signals, switching after its first emission to
 * unsynchronized delivery. Until then emit takes the lock, drops a value whose index matches the
 * stored one and queues into an ObjectHolder while draining is set. drain empties that queue
 * holder by holder until cancelled or empty, and cancel detaches the emitter from its parent group
 * once.
 */
package unnamed;

public final class BehaviorEmitter implements CancelHandle, Capability {
    public boolean draining;
    public boolean emitting;
    public boolean fastPath;
    public volatile boolean cancelled;
    public ObjectHolder queue;
    public long index;
    public final Subscriber2 downstream;
    public final EmitterGroup parent;

    public BehaviorEmitter(Subscriber2 subscriber2, EmitterGroup parent) {
        this.downstream = subscriber2;
        this.parent = parent;
    }

    public final void drain() {
        while (!this.cancelled) {
            ObjectHolder objectHolder;
            synchronized (this) {
                objectHolder = this.queue;
                if (objectHolder == null) {
                    this.draining = false;
                    return;
                }
                this.queue = null;
            }
            // Delivery runs outside the lock so emit can queue new values meanwhile; a fresh
            // holder is taken on each pass.
            objectHolder.forEachUntil(this);
        }
    }

    @Override
    public final void cancel() {
        if (this.cancelled) {
            return;
        }
        this.cancelled = true;
        this.parent.remove(this);
    }

    public final void emit(long j, Object obj) {
        if (this.cancelled) {
            return;
        }
        if (!this.fastPath) {
            synchronized (this) {
                if (this.cancelled) {
                    return;
                }
                // A value whose index equals the stored index is dropped.
                if (this.index == j) {
                    return;
                }
                if (this.draining) {
                    ObjectHolder objectHolder = this.queue;
                    if (objectHolder == null) {
                        objectHolder = new ObjectHolder(0);
                        this.queue = objectHolder;
                    }
                    objectHolder.add(obj);
                    return;
                }
                this.emitting = true;
            }
            this.fastPath = true;
        }
        test(obj);
    }

    @Override
    public final boolean test(Object obj) {
        if (!this.cancelled) {
            Subscriber2 subscriber2 = this.downstream;
            if (obj == SignalKind.COMPLETE) {
                subscriber2.onComplete();
            } else if (obj instanceof ErrorNotification) {
                subscriber2.onError(((ErrorNotification) obj).cause);
            } else {
                subscriber2.onNext(obj);
                return false;
            }
        }
        return true;
    }
}
