package unnamed;

/**
 * Shared throw helpers: each method throws the exception its name tells of; the check* and
 * require(String, boolean) methods throw only when the condition is false.
 */
public final class Checks implements CollectionFactory {
    /** Which default collection this instance makes (see create); 0 for the helper role. */
    public int kind;

    private Checks() {
    }

    public Checks(int kind) {
        this.kind = kind;
    }

    /**
     * The JSON reader's default instances: 19 a string-keyed tree map, 20 LinkedHashMap, 21
     * TreeMap, 22 ConcurrentHashMap, 23 ConcurrentSkipListMap, 24 ArrayList, 25 LinkedHashSet,
     * 26 TreeSet, 27 ArrayDeque.
     */
    @Override
    public Object create() {
        switch (this.kind) {
            case 19:
                return new com.google.gson.internal.LinkedTreeMap();
            case 20:
                return new java.util.LinkedHashMap();
            case 21:
                return new java.util.TreeMap();
            case 22:
                return new java.util.concurrent.ConcurrentHashMap();
            case 23:
                return new java.util.concurrent.ConcurrentSkipListMap();
            case 24:
                return new java.util.ArrayList();
            case 25:
                return new java.util.LinkedHashSet();
            case 26:
                return new java.util.TreeSet();
            case 27:
                return new java.util.ArrayDeque();
            default:
                throw new UnsupportedOperationException("Checks(" + this.kind + ") makes no instances");
        }
    }

    public static void fail() {
        throw new IllegalStateException();
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail(String prefix, Object value, String suffix) {
        throw new IllegalArgumentException(prefix + value + suffix);
    }

    public static void failState(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void reportIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    public static void warn(String message) {
        throw new IllegalStateException(message);
    }

    public static void failTwice(String message) {
        throw new IllegalStateException(message);
    }

    public static void unexpectedValue(String message) {
        throw new IllegalStateException(message);
    }

    public static void report(String message) {
        throw new IllegalStateException(message);
    }

    public static void reportError(String message) {
        throw new IllegalStateException(message);
    }

    public static void failArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failRequirement(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void require(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void n(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failUnknown(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void reportMissingConstant(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failWithValue(Object value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    public static void failNull(String message) {
        throw new NullPointerException(message);
    }

    public static void reportNull(String message) {
        throw new NullPointerException(message);
    }

    public static void reportNullName(String message) {
        throw new NullPointerException(message);
    }

    public static void throwNpe(String message) {
        throw new NullPointerException(message);
    }

    public static void nullArgument(String message) {
        throw new NullPointerException(message);
    }

    public static void m(String message) {
        throw new NullPointerException(message);
    }

    public static void outOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    public static void reportIndexError(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    public static void throwIndexOutOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    public static void unsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void check(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void require(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
