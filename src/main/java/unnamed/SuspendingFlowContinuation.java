/*
 * Continuation for VariableRegistry.awaitSuspend. invokeSuspend stores the resumed value in
 * result, sets the sign bit of label, then calls awaitSuspend again with itself as the
 * continuation.
 */
package unnamed;

import kotlinx.coroutines.Job;

public final class SuspendingFlowContinuation extends Continuation2 {
    public ContextJob collector;
    public VariableRegistry flow;
    public int label;
    public final VariableRegistry owner;
    public Object result;
    public Job sink;

    public SuspendingFlowContinuation(VariableRegistry variableRegistry, Continuation2 continuation) {
        super(continuation);
        this.owner = variableRegistry;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.awaitSuspend(null, this);
    }
}
