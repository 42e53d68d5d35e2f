/*
 * Bounded queue over an AtomicReferenceArray whose length is the capacity rounded up to a power of
 * two, so masking replaces modulo. A null slot means free. offer and poll each advance their own
 * index with lazySet and without compare-and-set, so each side supports one calling thread at a
 * time. The producer keeps a look-ahead limit so that, while slots ahead are known to be free, it
 * can skip checking each one.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SpscQueue extends AtomicReferenceArray implements QueueContract {
   public static final Integer MAX_LOOKAHEAD_STEP;
   public final int mask = this.length() - 1;
   public final AtomicLong consumerIndex = new AtomicLong();
   public final AtomicLong producerIndex = new AtomicLong();
   public long producerLimit;
   public final int lookAheadStep;

   static {
      MAX_LOOKAHEAD_STEP = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
   }

   public SpscQueue(int capacity) {
      // Rounds the capacity up to a power of two: 10 gives 16, 16 stays 16, and 1 gives 1 << 0 =
      // 1.
      super(1 << 32 - Integer.numberOfLeadingZeros(capacity - 1));
      // A quarter of the requested capacity, capped by the system property: capacity 10 gives a
      // step of 2.
      this.lookAheadStep = Math.min(capacity / 4, MAX_LOOKAHEAD_STEP);
   }

   @Override
   public final void clear() {
      do {
         ;
      } while(this.poll() != null || !this.isEmpty());

   }

   @Override
   public final boolean isEmpty() {
      return this.producerIndex.get() == this.consumerIndex.get();
   }

   @Override
   public final boolean offer(Object element) {
      // Null is refused because a null slot marks a free position.
      if (element == null) {
         Checks.fail("Null is not a valid element");
         return false;
      } else {
         AtomicLong index = this.producerIndex;
         long current = index.get();
         int mask = this.mask;
         int offset = (int)current & mask;
         // Look ahead so the slot check is only repeated once per lookahead step
         if (current >= this.producerLimit) {
            // With a step of 2 at index 0, a free slot 2 raises the limit to 2, so the offers at
            // indexes 0 and 1 skip the slot check.
            long lookAhead = this.lookAheadStep + current;
            if (this.get((int)lookAhead & mask) == null) {
               this.producerLimit = lookAhead;
            } else if (this.get(offset) != null) {
               return false;
            }
         }

         // The element is stored before the index is published, so the consumer, which reads
         // slots, sees it only after it is written.
         this.lazySet(offset, element);
         index.lazySet(current + 1L);
         return true;
      }
   }

   @Override
   public final Object poll() {
      AtomicLong index = this.consumerIndex;
      long current = index.get();
      int offset = (int)current & this.mask;
      Object element = this.get(offset);
      if (element == null) {
         return null;
      } else {
         index.lazySet(current + 1L);
         // Clearing the slot after advancing the index frees it for the producer's null check.
         this.lazySet(offset, (Object)null);
         return element;
      }
   }
}
