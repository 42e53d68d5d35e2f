package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class SuspendingContinuation2 extends ContinuationImpl {
    public final MultiRoleHandler handler;
    public int label;
    public Object result;

    public SuspendingContinuation2(MultiRoleHandler multiRoleHandler, CoroutineContinuation continuation) {
        super(continuation);
        this.handler = multiRoleHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of the label marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        // The caller sees the suspended marker if the handler suspends again, else the handler's result.
        return this.handler.emitSuspending(null, this);
    }
}
