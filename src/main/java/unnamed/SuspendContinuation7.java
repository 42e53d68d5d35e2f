/*
 * Continuation for a suspend function: invokeSuspend stores the resumed value, sets the sign bit
 * of flags and calls the owner again with this continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.SuspendFunction;

import kotlin.coroutines.Continuation;

public final class SuspendContinuation7 extends Continuation2 {
    public Object result;
    public int flags;
    public final SuspendFunction owner;

    public SuspendContinuation7(SuspendFunction suspendFunction, Continuation completion) {
        super(completion);
        this.owner = suspendFunction;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Integer.MIN_VALUE sets only the top bit; the other bits stay as they were.
        this.flags |= Integer.MIN_VALUE;
        return this.owner.invoke(0, this);
    }
}
