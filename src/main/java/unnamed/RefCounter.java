/*
 * Holds one atomic reference count that starts at zero; neither constructor does anything else.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class RefCounter {
   public final AtomicInteger refCount = new AtomicInteger(0);

   public RefCounter(SequentialExecutor owner) {
   }

   public RefCounter() {
   }
}
