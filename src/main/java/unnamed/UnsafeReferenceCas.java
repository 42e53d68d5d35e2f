package unnamed;

import sun.misc.Unsafe;

public abstract class UnsafeReferenceCas {
   // Retries the swap as long as the field still holds the expected value.
   public static boolean casHead(Unsafe unsafe, CasTarget target, long offset, CasNode expected, CasNode update) {
      do {
         if (unsafe.compareAndSwapObject(target, offset, expected, update)) {
            return true;
         }
      } while (unsafe.getObject(target, offset) == expected);
      return false;
   }
}
