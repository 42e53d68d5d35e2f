/*
 * Subscription and fused queue view over a ReplayQueue. request adds validated demand to
 * parent.requested and drains, while poll, isEmpty and clear act directly on parent.items.
 */
package unnamed;

public final class QueueSubscription2 extends QueueSubscriptionBase {

   public final ReplayQueue parent;

   public QueueSubscription2(ReplayQueue parent) {
      this.parent = parent;
   }

   @Override
   public final void cancel() {
      if (!parent.cancelled) {
         parent.cancelled = true;

         Runnable r = (Runnable) parent.onTerminate.getAndSet(null);
         if (r != null) {
            r.run();
         }

         // drop the subscriber and, unless fused, the queued items
         parent.downstream.lazySet(null);
         // Only the caller that moves wip from 0 does the cleanup, so it cannot overlap a running
         // drain. Queued items are kept when output is fused.
         if (parent.wip.getAndIncrement() == 0) {
            parent.downstream.lazySet(null);
            if (!parent.outputFused) {
               parent.items.clear();
            }
         }
      }
   }

   @Override
   public final int requestFusion() {
      // Always grants fusion: returns 2 and switches the parent to fused output.
      parent.outputFused = true;
      return 2;
   }

   @Override
   public final boolean isEmpty() {
      return parent.items.isEmpty();
   }

   @Override
   public final void clear() {
      parent.items.clear();
   }

   @Override
   public final Object poll() {
      return parent.items.poll();
   }

   @Override
   public final void request(long n) {
      if (RequestValidator.isValid(n)) {
         RequestMath.add(parent.requested, n);
         parent.drain();
      }
   }
}
