/*
 * Continuation that, when resumed, stores the result, sets the top bit of label and re-enters body
 * with itself, so body can read both fields.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationWrapper2 extends ContinuationImpl {
    public Object result;
    public int label;
    public final CoroutineBody body;

    public ContinuationWrapper2(CoroutineBody coroutineBody, SuspendContinuation continuation) {
        super(continuation);
        this.body = coroutineBody;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.body.invoke(null, this);
    }
}
