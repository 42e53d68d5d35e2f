/*
 * A WrappedSubList marked RandomAccess so list algorithms can use indexed access; construction
 * passes everything to the parent.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessSubList extends WrappedSubList implements RandomAccess {
   public RandomAccessSubList(EmptyCollection owner, Object key, List delegate, WrappedSubList ancestor) {
      super(owner, key, delegate, ancestor);
   }
}
