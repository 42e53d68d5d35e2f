package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

/**
 * Continuation for CoroutineBody.execute. On each resume it stores the result, sets the highest
 * bit of bitField, and calls execute again with null and this continuation, so the body can
 * continue from the state stored here.
 */
public final class SuspendContinuation4 extends ContinuationImpl {
      public Object result;
      public int bitField;
      public final CoroutineBody owner;

      public SuspendContinuation4(CoroutineBody owner, Continuation completion) {
            super(completion);
            this.owner = owner;
      }

      @Override
      public final Object invokeSuspend(Object result) {
            this.result = result;
            // ORing with Integer.MIN_VALUE sets only the sign bit and leaves the lower bits of
            // bitField unchanged.
            this.bitField |= Integer.MIN_VALUE;
            return this.owner.execute(null, this);
      }
}
