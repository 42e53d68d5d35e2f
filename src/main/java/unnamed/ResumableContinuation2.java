/*
 * Resumes a CoroutineBody. Each resume stores the result, sets the sign bit of resultFlags, and
 * calls owner.invoke again with this continuation so the body can pick up where it suspended.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class ResumableContinuation2 extends ContinuationImpl {
    public final CoroutineBody owner;
    public Object result;
    public int resultFlags;

    public ResumableContinuation2(CoroutineBody coroutineBody, Continuation completion) {
        super(completion);
        this.owner = coroutineBody;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks the call as resumed
        this.resultFlags |= Integer.MIN_VALUE;
        return owner.invoke(null, this);
    }
}
