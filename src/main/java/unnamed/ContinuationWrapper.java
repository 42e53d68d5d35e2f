/*
 * Coroutine continuation that, when resumed, stores the result, sets the top bit of stateBits and
 * re-enters the body with itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class ContinuationWrapper extends ContinuationImpl {

    public final CoroutineBody body;
    public int stateBits;
    public Object result;

    public ContinuationWrapper(CoroutineBody responseBody, Continuation continuation) {
        super(continuation);
        this.body = responseBody;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.body.invoke(null, this);
    }
}
