/*
 * Continuation for a SuspendTask: on resume it stores the result, sets the sign bit of label, and
 * re-enters coroutine.execute with itself so the task can continue.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationImpl3 extends ContinuationImpl {

    public SuspendTask frame;
    public IndexedValue2 context;
    public Object result;
    public int label;
    public final SuspendTask coroutine;

    public ContinuationImpl3(SuspendTask task, Continuation continuation) {
        super(continuation);
        this.coroutine = task;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.coroutine.execute(null, this);
    }
}
