/*
 * Holds the state of a finishing job: an optional root cause, further exceptions gathered after
 * it, a completing flag and the job list passed in. The exceptions holder moves from null to one
 * Throwable, then to an ArrayList. sealAndCollectExceptions finally replaces it with the SEALED
 * sentinel. The root cause and the holder are read and written as volatile fields through Unsafe,
 * at offsets found once in the static block. The state counts as active only while no root cause
 * is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import sun.misc.Unsafe;

public final class FinishingState implements ActiveSource {

    /**
     * toString compares this flag with 1 to report completing, and the constructor starts it at 0.
     */
    public static final AtomicIntegerFieldUpdater isCompletingUpdater = AtomicIntegerFieldUpdater.newUpdater(FinishingState.class, "_isCompleting$volatile");

    public static final AtomicReferenceFieldUpdater rootCauseUpdater = AtomicReferenceFieldUpdater.newUpdater(FinishingState.class, Object.class, "_rootCause$volatile");
    public static final long rootCauseOffset;

    public static final AtomicReferenceFieldUpdater exceptionsHolderUpdater;
    public static final long exceptionsHolderOffset;

    private volatile Object _exceptionsHolder$volatile;

    public final AlwaysActiveJob list;

    private volatile int _isCompleting$volatile;

    private volatile Object _rootCause$volatile;

    // Field offsets for volatile access through Unsafe.
    static {
        try {
            Unsafe unsafe = UnsafeHolder.UNSAFE;
            rootCauseOffset = unsafe.objectFieldOffset(FinishingState.class.getDeclaredField("_rootCause$volatile"));
            exceptionsHolderUpdater = AtomicReferenceFieldUpdater.newUpdater(FinishingState.class, Object.class, "_exceptionsHolder$volatile");
            exceptionsHolderOffset = unsafe.objectFieldOffset(FinishingState.class.getDeclaredField("_exceptionsHolder$volatile"));
        } catch (Throwable thrown) {
            // Rethrows a reflection failure unchecked, so a missing field makes class
            // initialization fail.
            throw sneakyThrow(thrown);
        }
    }

    public FinishingState(AlwaysActiveJob alwaysActiveJob, Throwable th) {
        this.list = alwaysActiveJob;
        this._isCompleting$volatile = 0;
        this._rootCause$volatile = th;
    }

    @Override // unnamed.ActiveSource
    public final AlwaysActiveJob getDispatcher() {
        return this.list;
    }

    public final boolean hasRootCause() {
        return getRootCause() != null;
    }

    @Override // unnamed.ActiveSource
    public final boolean isActive() {
        return getRootCause() == null;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Finishing[cancelling=" + hasRootCause() + ", completing=" + (isCompletingUpdater.get(this) == 1) + ", rootCause=" + getRootCause() + ", exceptions=" + getExceptionsHolder() + ", list=" + this.list + ']';
    }

    public final Throwable getRootCause() {
        return (Throwable) UnsafeHolder.UNSAFE.getObjectVolatile(this, rootCauseOffset);
    }

    public final void setRootCause(Throwable th) {
        UnsafeHolder.UNSAFE.putObjectVolatile(this, rootCauseOffset, th);
    }

    public final Object getExceptionsHolder() {
        return UnsafeHolder.UNSAFE.getObjectVolatile(this, exceptionsHolderOffset);
    }

    public final void setExceptionsHolder(Object obj) {
        UnsafeHolder.UNSAFE.putObjectVolatile(this, exceptionsHolderOffset, obj);
    }

    /**
     * The first exception becomes the root cause. An exception that is the same instance as the
     * root cause, or as a lone held exception, is ignored by identity. Reading the holder and
     * writing it back are separate volatile steps, not a compare-and-set.
     */
    public final void addException(Throwable th) {
        Throwable rootCause = getRootCause();
        if (rootCause == null) {
            setRootCause(th);
            return;
        }
        if (th == rootCause) {
            return;
        }
        Object exceptionsHolder = getExceptionsHolder();
        if (exceptionsHolder == null) {
            setExceptionsHolder(th);
            return;
        }
        if (exceptionsHolder instanceof Throwable) {
            if (th == exceptionsHolder) {
                return;
            }
            // A second distinct exception turns the single held Throwable into a list holding
            // both, in arrival order.
            ArrayList arrayList = new ArrayList(4);
            arrayList.add(exceptionsHolder);
            arrayList.add(th);
            setExceptionsHolder(arrayList);
            return;
        }
        if (exceptionsHolder instanceof ArrayList) {
            ((ArrayList) exceptionsHolder).add(th);
        } else {
            // Any other holder, such as the SEALED sentinel, goes to Failures.illegalState with
            // the holder and a message prefix.
            Failures.illegalState(exceptionsHolder, "State is ");
        }
    }

    /**
     * Returns the root cause first, then the held exceptions in order, then th unless it equals
     * the root cause. Example: root R, holder [E1, E2] and th T give [R, E1, E2, T]. When the
     * holder is already a list, that same list is extended and returned.
     */
    public final ArrayList sealAndCollectExceptions(Throwable th) {
        ArrayList exceptions;
        Object exceptionsHolder = getExceptionsHolder();
        if (exceptionsHolder == null) {
            exceptions = new ArrayList(4);
        } else if (exceptionsHolder instanceof Throwable) {
            exceptions = new ArrayList(4);
            exceptions.add(exceptionsHolder);
        } else {
            if (!(exceptionsHolder instanceof ArrayList)) {
                Failures.illegalState(exceptionsHolder, "State is ");
                return null;
            }
            exceptions = (ArrayList) exceptionsHolder;
        }
        Throwable rootCause = getRootCause();
        if (rootCause != null) {
            exceptions.add(0, rootCause);
        }
        if (th != null && !th.equals(rootCause)) {
            exceptions.add(th);
        }
        // After sealing, the holder is no longer null, a Throwable or a list, so a later
        // addException with a root cause already set reaches the illegal-state branch.
        setExceptionsHolder(CompletionSentinel.SEALED);
        return exceptions;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
