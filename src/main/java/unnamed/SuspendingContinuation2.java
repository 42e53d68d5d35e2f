package unnamed;

public final class SuspendingContinuation2 extends ContinuationImpl2 {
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
        this.handler.emitSuspending(null, this);
        // The caller sees the suspended marker until the handler resumes this continuation.
        return CoroutineState.COROUTINE_SUSPENDED;
    }
}
