/*
 * Kotlin continuation frame for a suspend call on owner; it stores the resumed result and
 * re-enters owner.resume with itself.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MappingContinuation extends ContinuationImpl {
   public ObjectHolder callback;
   public int label;
   public Object result;
   public ContinuationState secondCallback;
   public final ObjectHolder owner;

   public MappingContinuation(ObjectHolder owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit of label marks this call as a resumption instead of a first entry.
      this.label |= Integer.MIN_VALUE;
      return this.owner.resume(this);
   }
}
