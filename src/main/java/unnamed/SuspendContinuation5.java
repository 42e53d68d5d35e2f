/*
 * Holds resume state for owner.f. invokeSuspend stores the resumed value, sets label's sign bit as
 * the resume marker and calls owner.f with null and this continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation5 extends ContinuationImpl {
    public final SuspendFunction2 owner;
    public int label;
    public Object savedArg;
    public Object savedValue;
    public Coroutine savedFlow;
    public Object result;

    public SuspendContinuation5(SuspendFunction2 owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.f(null, this);
    }
}
