/*
 * Continuation frame for CoroutineBody.resume. On resumption it stores the result, sets the sign
 * bit of label and calls resume again with itself, so the body continues from its saved state.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class BodyContinuation extends ContinuationImpl {
    public final CoroutineBody body;
    public int label;
    public Object result;

    public BodyContinuation(CoroutineBody body, Continuation completion) {
        super(completion);
        this.body = body;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.body.resume(null, this);
    }
}
