/*
 * Continuation that resumes by calling its owner's run with itself.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingCallback extends ContinuationImpl {
   public Object result;
   public int flags;
   public final SuspendTarget owner;
   public PendingValue pending;

   public SuspendingCallback(SuspendTarget owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Stores the resume value and sets the top bit of flags before re-entering owner.run(null,
      // false, this).
      this.result = result;
      this.flags |= Integer.MIN_VALUE;
      return this.owner.run(null, false, this);
   }
}
