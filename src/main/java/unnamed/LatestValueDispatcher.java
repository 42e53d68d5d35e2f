/*
 * Delivers the latest value in an AtomicReference to a StateObserver on an executor, coalescing
 * updates. Callers report numbered versions through scheduleUpdate, and at most one run is queued
 * at a time. run reads the reference and passes the value on if it differs from the last value
 * passed. It then loops until no newer version has arrived. An ErrorState value is reported
 * through onError instead of onNewValue.
 */
package unnamed;

import java.util.Objects;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class LatestValueDispatcher implements Runnable {
    /**
     * Start value for lastDispatched, so the first value read, even null, differs from it and is
     * delivered.
     */
    public static final Object UNSET = new Object();
    public final AtomicReference reference;
    public final Executor executor;
    public final StateObserver listener;
    public final AtomicBoolean active = new AtomicBoolean(true);
    public Object lastDispatched = UNSET;
    public int pendingVersion = -1;
    public boolean scheduled = false;

    public LatestValueDispatcher(AtomicReference atomicReference, Executor executor, StateObserver listener) {
        this.reference = atomicReference;
        this.executor = executor;
        this.listener = listener;
    }

    public final void scheduleUpdate(int i) {
        synchronized (this) {
            if (!this.active.get()) {
                return;
            }
            // Versions must rise: after scheduleUpdate(3), a call with 2 or 3 is ignored.
            if (i <= this.pendingVersion) {
                return;
            }
            this.pendingVersion = i;
            if (this.scheduled) {
                return;
            }
            this.scheduled = true;
        }
        try {
            this.executor.execute(this);
        } catch (Throwable th) {
            synchronized (this) {
                this.scheduled = false;
            }
        }
    }

    @Override
    public final void run() {
        Object obj;
        int i;
        synchronized (this) {
            if (!this.active.get()) {
                this.scheduled = false;
                return;
            }
            obj = this.reference.get();
            i = this.pendingVersion;
        }
        while (true) {
            if (!Objects.equals(this.lastDispatched, obj)) {
                this.lastDispatched = obj;
                if (obj instanceof ErrorState) {
                    this.listener.onError(null);
                } else {
                    this.listener.onNewValue(obj);
                }
            }
            synchronized (this) {
                // keep dispatching while newer versions arrived during delivery
                if (i != this.pendingVersion && this.active.get()) {
                    obj = this.reference.get();
                    i = this.pendingVersion;
                    continue;
                }
                this.scheduled = false;
                return;
            }
        }
    }
}
