/*
 * Continuation frame for a suspending call on owner. resume stores the result, sets the sign bit
 * of state to mark a resumption rather than a first entry, and re-invokes owner with this frame.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendFrame extends ContinuationImpl {
    public Object result;
    public int state;
    public final SuspendTarget owner;

    public SuspendFrame(SuspendTarget owner, CoroutineStep continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        return resume(obj);
    }

    public final Object resume(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.invoke(null, this);
    }
}
