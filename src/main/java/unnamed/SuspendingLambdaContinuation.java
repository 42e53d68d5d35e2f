/*
 * Continuation for a suspending function: when resumed, it records the result and calls the
 * owner's execute again.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.SuspendFunction;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class SuspendingLambdaContinuation extends ContinuationImpl {
    public Object result;

    public int labelState;

    public Object savedValue;

    public Coroutine nextStep;

    public final SuspendFunction owner;

    public SuspendingLambdaContinuation(SuspendFunction suspendFunction, Continuation continuation) {
        super(continuation);
        this.owner = suspendFunction;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // Keeps the resumed result and sets the sign bit of labelState, then passes this
        // continuation back to execute with a null first argument, so it continues from the saved
        // state.
        this.result = object;
        this.labelState |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
