/*
 * Continuation that holds the state of a suspended CoroutineBody.execute call: label is the step
 * reached and result the value it is resumed with. invokeSuspend stores the value, sets the sign
 * bit of label, and calls execute again with this same continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class ResultContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public final CoroutineBody owner;

   public ResultContinuation(CoroutineBody owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit keeps the lower step bits and marks the call as resumed, following
      // the usual Kotlin pattern for this flag.
      this.label |= Integer.MIN_VALUE;
      return this.owner.execute(null, this);
   }
}
