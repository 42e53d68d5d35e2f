/*
 * Continuation that records the resume value, sets the sign bit of resultFlags and calls
 * owner.call again with itself.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class SuspendCallContinuation extends ContinuationImpl {

    public final SuspendTarget owner;
    public Object result;
    public int resultFlags;

    public SuspendCallContinuation(SuspendTarget owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    protected final Object invokeSuspend(Object obj) {
        return resume(obj);
    }

    public final Object resume(Object obj) {
        this.result = obj;
        // Example: flags 0 become 0x80000000, and the lower bits are kept.
        this.resultFlags |= Integer.MIN_VALUE;
        return this.owner.call(null, this);
    }
}
