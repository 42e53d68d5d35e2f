package unnamed;

import org.jctools.maps.NonBlockingHashMap;

import sun.misc.Unsafe;

/**
 * Returns true once the swap lands. Returns false as soon as the field holds another object,
 * judged by reference identity rather than equals.
 */
public abstract class CasHelper {
    // Retries the swap while the field still holds the expected value
    public static boolean casObject(Unsafe unsafe, NonBlockingHashMap map, long offset, Object expect, Object update) {
        while (true) {
            if (unsafe.compareAndSwapObject(map, offset, expect, update)) {
                return true;
            }
            if (unsafe.getObject(map, offset) != expect) {
                return false;
            }
        }
    }
}
