/*
 * Continuation used by CoroutineBody's execute. Each resume stores the incoming result, sets the
 * top bit of resultIndex and calls execute again with a null first argument and this continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class SuspendingContinuation5 extends ContinuationImpl {
    public Object result;
    public int resultIndex;
    public final CoroutineBody owner;

    public SuspendingContinuation5(CoroutineBody coroutineBody, Continuation continuation) {
        super(continuation);
        this.owner = coroutineBody;
    }

    @Override // unnamed.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultIndex |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
