package unnamed;

public final class SuspendContinuation4 extends ContinuationImpl2 {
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
            this.bitField |= Integer.MIN_VALUE;
            return this.owner.execute(null, this);
      }
}
