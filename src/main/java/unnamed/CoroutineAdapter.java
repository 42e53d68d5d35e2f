/*
 * Channel flow operator that hands collection straight to its FlowSource; create makes a copy with
 * a new context, capacity and overflow setting but the same source.
 */
package unnamed;

import kotlinx.coroutines.flow.internal.ChannelFlow;

import kotlin.coroutines.CoroutineContext;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.Continuation;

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
      // A suspended call returns the suspension marker so that the caller suspends too; any
      // completed result is replaced by Unit.
      if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
         return result;
      }
      return Unit.INSTANCE;
   }
}
