/*
 * Continuation frame for CatchingFlow.resolve. When resumed, it stores the result, sets the sign
 * bit of label and calls resolve again with itself, so the state machine continues from its saved
 * label.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class ResultContinuation2 extends ContinuationImpl {
    public final CatchingFlow owner;

    public Object result;
    public Coroutine frame;
    public int label;
    public Object context;

    public ResultContinuation2(CatchingFlow owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return owner.resolve(null, this);
    }
}
