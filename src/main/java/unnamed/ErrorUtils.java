package unnamed;

/**
 * Throws for a required value that is missing.
 */
public final class ErrorUtils {
    private ErrorUtils() {
    }

    public static void nullPointer(String message) {
        throw new NullPointerException(message);
    }
}
