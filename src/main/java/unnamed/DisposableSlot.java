package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A slot holding one disposable that can be replaced; disposing the slot disposes what it holds
 * and everything put into it later.
 */
public final class DisposableSlot extends AtomicReference implements Releasable, Disposable {

    public DisposableSlot() {
    }

    public DisposableSlot(Object initial) {
        lazySet(initial);
    }

    /** Puts d into the slot; the previous content is not disposed. */
    public boolean replace(Object d) {
        return DisposableStates.replace(this, d);
    }

    @Override
    public void dispose() {
        DisposableStates.dispose(this);
    }

    @Override
    public void release() {
        dispose();
    }

    @Override
    public boolean isDisposed() {
        return DisposableStates.isDisposed(get());
    }
}
