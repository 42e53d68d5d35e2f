/*
 * Atomically swaps the field at offset l of node from object to Sentinel.INSTANCE. It retries
 * while the field still holds object and returns false once the field holds anything else.
 */
package unnamed;

import sun.misc.Unsafe;

public abstract class UnsafeUtils {
    public static boolean compareAndSetSentinel(Unsafe unsafe, Node node, long l, Object object) {
        while (true) {
            if (unsafe.compareAndSwapObject(node, l, object, Sentinel.INSTANCE)) {
                return true;
            }
            if (unsafe.getObject(node, l) == object) continue;
            return false;
        }
    }
}
