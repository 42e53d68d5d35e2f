/*
 * Suspension frame for QueryChannel.collect: the fields keep locals across suspension, and
 * invokeSuspend stores the resumed value, sets the sign bit of label to mark a resumption, and
 * calls collect again with this continuation so it resumes at the saved state.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CoroutineContinuation extends ContinuationImpl {
   public QueryChannel channel;
   public Coroutine sequence;
   public ResultIterator iterator;
   public FlowSource flow;
   public Object savedValue;
   public Object result;
   public int label;
   public final QueryChannel owner;

   public CoroutineContinuation(QueryChannel owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      int currentLabel = this.label;
      int resumedFlag = Integer.MIN_VALUE;
      this.label = currentLabel | resumedFlag;
      QueryChannel target = this.owner;
      return target.collect(null, this);
   }
}
