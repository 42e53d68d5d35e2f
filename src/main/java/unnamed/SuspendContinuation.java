/*
 * Holds one suspended call of CoroutineRunner's suspend function. Its fields keep the state that
 * must survive a suspension, and resuming hands control back to runSuspend with this same frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public Object result;
    public CoroutineRunner delegate;
    public Object context;
    public Object input;
    public int flags;
    public final CoroutineRunner this$0;

    public SuspendContinuation(CoroutineRunner runner, Continuation next) {
        super(next);
        this.this$0 = runner;
    }

    // Stores the resumed value, marks the continuation as resumed and re-enters the suspend function.
    @Override
    public final Object invokeSuspend(Object secureResult) {
        this.input = secureResult;
        this.flags |= 0x80000000;
        return CoroutineRunner.access$runSuspend(this.this$0, null, this);
    }
}
