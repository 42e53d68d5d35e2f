/*
 * Continuation for a suspend function: when resumed, it saves the result and calls the function
 * again, passing itself.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.SuspendFunction;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class SuspendingContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final SuspendFunction function;

    public SuspendingContinuation(SuspendFunction function, Continuation completion) {
        super(completion);
        this.function = function;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is ORed in, which leaves the lower bits of label unchanged.
        this.label |= Integer.MIN_VALUE;
        return function.invoke(null, this);
    }
}
