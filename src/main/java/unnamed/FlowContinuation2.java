package unnamed;

public final class FlowContinuation2 extends ContinuationImpl2 {
    public Object result;
    public int label;
    public final CoroutineBody owner;

    public FlowContinuation2(CoroutineBody flowCoroutine2, gy continuation) {
        super(continuation);
        this.owner = flowCoroutine2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this continuation as resumed; the owner reads it from label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }
}
