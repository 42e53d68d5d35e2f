/*
 * Continuation of a suspending call in SuspendRunner. It holds the resume label, the last result
 * and the runner and call state saved across suspension, and on resume it re-enters
 * SuspendRunner.execute with itself.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendStateMachine extends ContinuationImpl {
    public int label;
    public Object result;
    public SuspendRunner savedRunner;
    public SuspendCallState savedState;
    public final SuspendRunner owner;

    public SuspendStateMachine(SuspendRunner owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks the state machine as being resumed
        label |= Integer.MIN_VALUE;
        return SuspendRunner.execute(this.owner, this);
    }
}
