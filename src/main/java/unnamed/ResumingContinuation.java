/*
 * Continuation that, when resumed, stores the resumed value in result, flags label and calls the
 * owner's process again, passing itself so the owner can read result and label.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumingContinuation extends ContinuationImpl {
    public SuspendSource source;
    public Object result;
    public int label;
    public Object savedValue;
    public final SuspendSource owner;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flags the call as a resumption for the owner's state machine
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(null, this);
    }

    public ResumingContinuation(SuspendSource owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }
}
