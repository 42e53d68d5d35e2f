/*
 * Resumes a suspended CoroutineBody: invokeSuspend stores the resumed value in result, sets the
 * sign bit of label, then re-enters execute with this object as the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class OwnerContinuation extends Continuation2 {
    public int label;
    public final CoroutineBody owner;
    public Object result;

    public OwnerContinuation(CoroutineBody coroutineBody, Continuation continuation) {
        super(continuation);
        this.owner = coroutineBody;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
