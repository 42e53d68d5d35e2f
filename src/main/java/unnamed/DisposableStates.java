package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.ProtocolViolationException;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The disposed marker and the helpers that keep a disposable in a field or an atomic slot. A slot
 * that holds DISPOSED stays disposed: anything set into it afterwards is disposed at once.
 */
public enum DisposableStates implements Releasable, Disposable {
    DISPOSED;

    @Override
    public void dispose() {
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isDisposed() {
        return true;
    }

    /**
     * Accepts next as the upstream only while current is still null. A second upstream is
     * disposed and reported, since an upstream must be set once.
     */
    public static boolean validate(Releasable current, Releasable next) {
        if (next == null) {
            RxJavaPlugins.onError(new NullPointerException("next is null"));
            return false;
        }
        if (current != null) {
            next.dispose();
            RxJavaPlugins.onError(new ProtocolViolationException("Disposable already set!"));
            return false;
        }
        return true;
    }

    /**
     * Puts d into the slot without disposing what it replaces. When the slot is already disposed,
     * d is disposed instead and false is returned.
     */
    public static boolean replace(AtomicReference slot, Object d) {
        while (true) {
            Object current = slot.get();
            if (current == DISPOSED) {
                disposeValue(d);
                return false;
            }
            if (slot.compareAndSet(current, d)) {
                return true;
            }
        }
    }

    /** Disposes what the slot holds and marks it disposed. */
    public static boolean dispose(AtomicReference slot) {
        Object current = slot.get();
        if (current != DISPOSED) {
            current = slot.getAndSet(DISPOSED);
            if (current != DISPOSED) {
                disposeValue(current);
                return true;
            }
        }
        return false;
    }

    public static boolean isDisposed(Object d) {
        return d == DISPOSED;
    }

    private static void disposeValue(Object d) {
        if (d instanceof Disposable) {
            ((Disposable) d).dispose();
        } else if (d instanceof Releasable) {
            ((Releasable) d).dispose();
        }
    }
}
