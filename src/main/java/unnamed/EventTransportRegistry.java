/*
 * Hands out EventTransport instances from a shared LruCache2 keyed by TransportConfig. The cache
 * is created lazily with capacity 2, and both methods are synchronized on the class.
 */
package unnamed;

public abstract class EventTransportRegistry {
   public static LruCache2 registry;

   public static synchronized EventTransport createTransport(String transportName) {
      byte flags = 1;
      byte firstFlags = (byte)(0 | flags);
      flags = (byte)(firstFlags | 2);
      // Both bits are set just above, so the config is built from the given name and 1.
      if (flags == 3) {
         return getTransport(new TransportConfig(transportName, 1));
      } else {
         StringBuilder missing = new StringBuilder();
         if ((firstFlags & 1) == 0) {
            missing.append(" enableFirelog");
         }

         if ((flags & 2) == 0) {
            missing.append(" firelogEventType");
         }

         throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
      }
   }

   public static synchronized EventTransport getTransport(TransportConfig config) {
      if (registry == null) {
         // The cache is created on first use.
         registry = new LruCache2(2);
      }

      return (EventTransport)registry.get(config);
   }
}
