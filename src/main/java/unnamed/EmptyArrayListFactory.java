/*
 * Single enum instance that acts as both supplier and transformer, where get and transform each
 * return a new empty ArrayList and transform ignores its input.
 */
package unnamed;

import java.util.ArrayList;

public enum EmptyArrayListFactory implements ServiceApiBase, Transformer2 {
   INSTANCE;

   @Override
   public final Object transform(Object input) {
      return new ArrayList<>();
   }

   @Override
   public final Object get() {
      return new ArrayList<>();
   }
}
