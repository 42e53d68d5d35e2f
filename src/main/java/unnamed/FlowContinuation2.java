/*
 * Continuation frame for CoroutineBody.collect. On resume it records the result, sets the sign bit
 * of label and calls collect again, passing itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowContinuation2 extends ContinuationImpl {
    public Object result;
    public int label;
    public final CoroutineBody owner;

    public FlowContinuation2(CoroutineBody flowCoroutine2, Continuation continuation) {
        super(continuation);
        this.owner = flowCoroutine2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }
}
