/*
 * Carries a Throwable together with a handled flag kept as a volatile int, 1 for handled and 0
 * otherwise, which the static field updater can change atomically.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class ThrowableWrapper {
    /**
     * The updater finds the field by its name string, so renaming the field breaks class loading.
     */
    public static final AtomicIntegerFieldUpdater handledUpdater = AtomicIntegerFieldUpdater.newUpdater(ThrowableWrapper.class, "_handled$volatile");
    public final Throwable cause;
    private volatile int _handled$volatile;

    public ThrowableWrapper(Throwable th, boolean z) {
        this.cause = th;
        this._handled$volatile = z ? 1 : 0;
    }

    @Override
    public final String toString() {
        // Gives, for example, "ThrowableWrapper[java.lang.IllegalStateException: msg]".
        return getClass().getSimpleName() + '[' + this.cause + ']';
    }
}
