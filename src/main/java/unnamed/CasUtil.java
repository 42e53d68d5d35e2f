/*
 * Sets a field from null to a value by compare-and-swap, retrying while the swap fails yet the
 * field still reads null.
 */
package unnamed;

import sun.misc.Unsafe;

public abstract class CasUtil {

  /**
   * 若field为null，则通过CAS将其设置为newValue；field已非null时返回false.
   */
  public static boolean compareAndSetNullField(Unsafe unsafe, Object object, long offset, Object newValue) {
    while (true) {
      if (unsafe.compareAndSwapObject(object, offset, null, newValue))
        return true;
      if(unsafe.getObject(object, offset)!=null)
        return false;
    }
  }
}
