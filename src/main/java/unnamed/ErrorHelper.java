package unnamed;

/**
 * Throws the exceptions of failed checks, with their message built from the given parts.
 */
public final class ErrorHelper {
    private ErrorHelper() {
    }

    public static void throwInvalid(String prefix, Object subject, String separator, Object value) {
        throw new IllegalArgumentException(prefix + subject + separator + value);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
