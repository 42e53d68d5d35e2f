/*
 * Retries an Unsafe compare-and-swap on the map's field at offset j while that field still holds
 * the expected value. It returns true on success and false once another value is seen.
 */
package unnamed;

import org.jctools.maps.NonBlockingIdentityHashMap;

import sun.misc.Unsafe;

public abstract class CasUtils {

    public static boolean compareAndSetValue(Unsafe unsafe, NonBlockingIdentityHashMap nonBlockingIdentityHashMap, long j, Object obj, Object obj2) {
        do {
            if (unsafe.compareAndSwapObject(nonBlockingIdentityHashMap, j, obj, obj2)) {
                return true;
            }
        } while (unsafe.getObject(nonBlockingIdentityHashMap, j) == obj);
        return false;
    }
}
