/*
 * A Kotlin continuation frame: on resume it stores the result, flags state, and re-enters
 * processor.invoke with itself.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class DeferredCall extends ContinuationImpl {
    public int state;
    public final CoroutineBody processor;
    public Object result;

    public DeferredCall(CoroutineBody processor, Continuation continuation) {
        super(continuation);
        this.processor = processor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORs in the sign bit while keeping the lower bits of state intact.
        state |= Integer.MIN_VALUE;
        return processor.invoke(null, this);
    }
}
