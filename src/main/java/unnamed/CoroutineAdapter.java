package unnamed;

public final class CoroutineAdapter extends ChannelFlowOperator {

   public CoroutineAdapter(int capacity, Request2 overflow, CoroutineContext context, FlowSource flow) {
      super(capacity, overflow, context, flow);
   }

   @Override
   public final ChannelFlow create(CoroutineContext context, int capacity, Request2 overflow) {
      return new CoroutineAdapter(capacity, overflow, context, this.resolver);
   }

   @Override
   public final FlowSource getResolver() {
      return this.resolver;
   }

   @Override
   public final Object collectTo(Coroutine collector, Continuation continuation) {
      Object result = this.resolver.resolve(collector, continuation);
      if (result == CoroutineState.COROUTINE_SUSPENDED) {
         return result;
      }
      return CoroutineUtils2.UNIT;
   }
}
