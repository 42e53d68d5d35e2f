/*
 * Holds one Throwable and returns it unchanged from call, get and transform, so the same value
 * serves all three interfaces.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ConstantCallable implements Callable, ServiceApiBase, Transformer2 {
   public final Object value;

   @Override
   public final Object transform(Object param1) {
      return this.value;
   }

   @Override
   public final Object call() {
      return this.value;
   }

   @Override
   public final Object get() {
      return this.value;
   }

   public ConstantCallable(Throwable value) {
      this.value = value;
   }
}
