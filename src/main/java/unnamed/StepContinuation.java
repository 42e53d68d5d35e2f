/*
 * Suspension state for owner.updateItem: on resume it stores the result, sets the sign bit of
 * labelBits, and calls updateItem again with a null item and itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.Job;

public final class StepContinuation extends ContinuationImpl {
    public final ObjectHolder owner;
    public int labelBits;
    public Object result;
    public IndexedValue2 secondHelper;
    public Job thirdHelper;
    public ObjectHolder firstHelper;

    public StepContinuation(ObjectHolder owner, ContinuationImpl pCompletion) {
        super(pCompletion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object o) {
        this.result = o;
        this.labelBits |= -2147483648;
        return this.owner.updateItem(null, this);
    }
}
