/*
 * Suspension state for a CoroutineBody call: it keeps the resumed result and the state value, then
 * re-enters the body through execute.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class FlowContinuation extends ContinuationImpl {
    public Object result;
    public int resumeState;
    public final CoroutineBody owner;

    public FlowContinuation(CoroutineBody owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag that the call is being resumed
        this.resumeState |= Integer.MIN_VALUE;
        // Setting only the sign bit leaves the lower bits of resumeState unchanged for the body to
        // read.
        return this.owner.execute(null, this);
    }
}
