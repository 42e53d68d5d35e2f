package unnamed;

/** Argument checks that end in an exception. */
public final class AssertUtils {
    private AssertUtils() {
    }

    /** Reports a collection of the wrong size: message followed by the size found. */
    public static void checkSize(int size, String message) {
        throw new IllegalArgumentException(message + size);
    }

    /** Reports a state that must not be reached. */
    public static void fail() {
        throw new IllegalStateException();
    }
}
