/*
 * Continuation frame for SuspendInvoker.execute: when resumed it stores the resume value in
 * result, sets the top bit of label, and calls execute again with itself as the continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendedContinuation extends ContinuationImpl {
    public SuspendInvoker savedInvoker;
    public SuspendValue savedValue;
    public Object result;
    public int label;
    public final SuspendInvoker invoker;

    public SuspendedContinuation(SuspendInvoker suspendInvoker, ContinuationImpl continuationImpl2) {
        super(continuationImpl2);
        this.invoker = suspendInvoker;
    }

    @Override // unnamed.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return SuspendInvoker.execute(this.invoker, null, this);
    }
}
