/*
 * Continuation that resumes a suspended CoroutineBody call. On resume it stores the result and
 * re-enters invokeBody, passing itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class SuspendingCallImpl extends ContinuationImpl {

    public final CoroutineBody owner;
    public Object result;
    public int label;

    public SuspendingCallImpl(CoroutineBody owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the call as resumed, so invokeBody can tell re-entry from a
        // fresh call and continue from label.
        this.label |= Integer.MIN_VALUE;
        return owner.invokeBody(null, this);
    }
}
