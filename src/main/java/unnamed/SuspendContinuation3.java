/*
 * Continuation that resumes a CoroutineBody: invokeSuspend stores the resume value in result, sets
 * the sign bit of label and re-enters body.execute with itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation3 extends ContinuationImpl {
    public final CoroutineBody body;
    public Object result;
    public int label;

    public SuspendContinuation3(CoroutineBody coroutineBody, Continuation continuation) {
        super(continuation);
        this.body = coroutineBody;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.body.execute(null, this);
    }
}
