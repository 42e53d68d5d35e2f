/*
 * Chooses a ChannelBuffer implementation from a capacity value and an overflow policy. Capacities
 * -2, -1, 0 and Integer.MAX_VALUE get special handling, and any other value is used as a plain
 * capacity. SUSPEND gives a plain ChannelBuffer, and other policies give an OverflowChannel.
 */
package unnamed;

public abstract class ChannelFactory {
   public static ChannelBuffer management(
      int capacity, int flags, Request2 overflow
   ) {
      Request2 suspend = Request2.SUSPEND;
      // When bit 2 is set in flags, the given policy is replaced by SUSPEND, so every branch below
      // takes its SUSPEND path.
      if ((flags & 2) != 0) {
         overflow = suspend;
      }

      if (capacity != -2) {
         if (capacity != -1) {
            if (capacity != 0) {
               if (capacity != Integer.MAX_VALUE) {
                  ChannelBuffer channel;
                  if (overflow == suspend) {
                     channel = new ChannelBuffer(capacity);
                  } else {
                     channel = new OverflowChannel(capacity, overflow);
                  }

                  return channel;
               } else {
                  // MAX_VALUE ignores the overflow policy.
                  return new ChannelBuffer(Integer.MAX_VALUE);
               }
            } else {
               ChannelBuffer channel;
               if (overflow == suspend) {
                  channel = new ChannelBuffer(0);
               } else {
                  // A zero capacity with a non-SUSPEND policy becomes a one-slot OverflowChannel
                  // instead of a zero-capacity buffer.
                  channel = new OverflowChannel(1, overflow);
               }

               return channel;
            }
         } else if (overflow == suspend) {
            // For -1, only SUSPEND is accepted, and the result is a one-slot channel that drops
            // the oldest element.
            return new OverflowChannel(1, Request2.DROP_OLDEST);
         } else {
            Checks.fail("CONFLATED capacity cannot be used with non-default onBufferOverflow");
            return null;
         }
      } else {
         ChannelBuffer channel;
         if (overflow == suspend) {
            Object marker = ChannelBuffer.MARKER;
            CancellableChannel.FACTORY.getClass();
            // For -2 with SUSPEND, the size comes from ChannelDefaults.capacity.
            capacity = ChannelDefaults.capacity;
            channel = new ChannelBuffer(capacity);
         } else {
            channel = new OverflowChannel(1, overflow);
         }

         return channel;
      }
   }
}
