package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A task whose run is delayed: timed holds the pending timer, slot the disposable of the run once
 * it is handed to the executor. Disposing cancels both; after running, both are marked disposed.
 */
public final class ScheduledWork extends AtomicReference implements Runnable, Disposable {
    public final DisposableSlot timed = new DisposableSlot();
    public final DisposableSlot slot = new DisposableSlot();

    public ScheduledWork(Runnable run) {
        super(run);
    }

    @Override
    public void run() {
        Runnable r = (Runnable) get();
        if (r != null) {
            try {
                r.run();
            } finally {
                lazySet(null);
                this.timed.lazySet(DisposableStates.DISPOSED);
                this.slot.lazySet(DisposableStates.DISPOSED);
            }
        }
    }

    @Override
    public void dispose() {
        if (getAndSet(null) != null) {
            this.timed.dispose();
            this.slot.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return get() == null;
    }
}
