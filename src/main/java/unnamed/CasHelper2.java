/*
 * Compare-and-swap on an object field that retries while the field still holds the expected value,
 * and fails only once another value is stored.
 */
package unnamed;

import org.jctools.maps.NonBlockingSetInt;

import sun.misc.Unsafe;

public abstract class CasHelper2 {
    public static boolean casReference(Unsafe unsafe, NonBlockingSetInt set, long offset, Object expected, Object update) {
        do {
            if (unsafe.compareAndSwapObject(set, offset, expected, update)) {
                return true;
            }
        } while (unsafe.getObject(set, offset) == expected);
        return false;
    }
}
