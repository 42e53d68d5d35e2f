/*
 * A continuation for a coroutine body. It keeps the last resumed result and a label word, and on
 * each resumption it calls the body again with itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class ResumableContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final CoroutineBody body;

    public ResumableContinuation(CoroutineBody body, Continuation continuation) {
        super(continuation);
        this.body = body;
    }

    // Stores the result, flags the continuation as resumed and re-enters the body.
    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.body.invoke(null, this);
    }
}
