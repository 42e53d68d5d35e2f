/*
 * Holds the suspended state of FlowFunctions.collectFrom (result, resume label, spilled source and
 * collector); invokeSuspend marks the label as resumed and re-enters that function.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationState extends ContinuationImpl {
    public Object result;
    public int label;
    public FlowSource L$0;
    public ValueCollector L$1;

    public ContinuationState(CoroutineContinuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return FlowFunctions.collectFrom(null, null, this);
    }
}
