/*
 * Continuation for the owner's suspending execute that also keeps a value and a mutex across
 * suspension. On resume it records the result, sets the sign bit of label and calls execute again
 * with itself.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingCoroutine extends ContinuationImpl {
    public Object value;
    public MutexLock mutex;
    public Object result;
    public int label;
    public final GuardedOperation owner;

    public SuspendingCoroutine(GuardedOperation channel3, ContinuationImpl continuationImpl2) {
        super(continuationImpl2);
        this.owner = channel3;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
