/*
 * Resume frame for owner.emit: it records the resumed value, sets the sign bit of label, and
 * re-enters emit with a null value and itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class StepContinuation2 extends ContinuationImpl {
    public Collector helperCollector;
    public Object resumeValue;
    public Object resultValue;
    public int label;
    public final Collector owner;

    public StepContinuation2(Collector owner, Continuation pCompletion) {
        super(pCompletion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object resumed) {
        this.resultValue = resumed;
        this.label |= -2147483648;
        return this.owner.emit(null, this);
    }
}
