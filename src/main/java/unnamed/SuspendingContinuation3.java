/*
 * Continuation for a suspending call that re-enters its owner's execute when resumed.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class SuspendingContinuation3 extends ContinuationImpl {
  public SuspendingFunction function;

  public FlowSource savedState;

  public Object lastResult;

  public int labelState;

  public final SuspendingFunction owner;

  public SuspendingContinuation3(SuspendingFunction suspendingFunction, Continuation continuation) {
    super(continuation);
    this.owner = suspendingFunction;
  }

  @Override
  public final Object invokeSuspend(Object object) {
    // Stores the resumed result and sets the sign bit of labelState before calling execute again
    // with this same continuation, which is how that call is marked as a resume.
    this.lastResult = object;
    this.labelState |= Integer.MIN_VALUE;
    return this.owner.execute(null, this);
  }
}
