/*
 * True when both arguments are the same reference, including both null, or when obj1.equals(obj2)
 * holds.
 */
package unnamed;

public abstract class NullSafeEquals {
    public static boolean equalsNullSafe(Object obj1, Object obj2) {
        return obj1 == obj2 || obj1 != null && obj1.equals(obj2);
    }
}
