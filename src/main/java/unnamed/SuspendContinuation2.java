package unnamed;

public final class SuspendContinuation2 extends ContinuationImpl2 {
    public SuspendFunction owner;

    public int label;

    public final ConfigMessageSink continuation;

    public Object result;


    public SuspendContinuation2(ConfigMessageSink continuation, Continuation completion) {
        super(completion);
        this.continuation = continuation;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        int temp0 = label;
        label = temp0 | 0x80000000;
        return continuation.handle(null, this);
    }
}
