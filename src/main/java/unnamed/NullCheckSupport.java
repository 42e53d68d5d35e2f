package unnamed;

/**
 * Null-safe comparisons and the failure of a lateinit property read before it was set.
 */
public final class NullCheckSupport {
    private NullCheckSupport() {
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static boolean equal(Object first, Object second) {
        return areEqual(first, second);
    }

    public static boolean isSame(Object first, Object second) {
        return areEqual(first, second);
    }

    /** Throws for a lateinit property read before it was set. */
    public static void sanitize(String propertyName, String className) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }
}
