/*
 * Continuation that keeps SuspendOperations.execute's locals and state label across a suspension
 * and resumes that call when the awaited result arrives.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation6 extends ContinuationImpl {
    public SuspendSource source;
    public SuspendScope scope;
    public SuspendTarget target;
    public boolean flag;
    public Object result;
    public int label;

    public SuspendContinuation6(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit marks this call as a resumption, while the lower bits keep the saved state.
        this.label |= Integer.MIN_VALUE;
        return SuspendOperations.execute(null, null, false, this);
    }
}
