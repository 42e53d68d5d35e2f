/*
 * Continuation for a suspending call of its owner. On resume it stores the result, sets the sign
 * bit of label and calls execute again with itself, so the call can continue from the state
 * recorded in label.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuation4 extends ContinuationImpl {
    public Object result;
    public int label;
    public final CoroutineBody owner;

    public SuspendingContinuation4(CoroutineBody block, Continuation2 continuation2) {
        super(continuation2);
        this.owner = block;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // The sign bit marks the continuation as resumed
        label |= Integer.MIN_VALUE;
        return owner.execute(null, this);
    }
}
