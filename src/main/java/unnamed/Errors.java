package unnamed;

/**
 * Builds and throws the exceptions of failed checks.
 */
public final class Errors {
    private Errors() {
    }

    /** Throws IllegalStateException with the message; never returns. */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    /** Throws IllegalArgumentException with the message; never returns. */
    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    /**
     * The unchecked exception to throw for value: a RuntimeException as it is, an Error is thrown
     * at once, another Throwable is wrapped, and any other value becomes the message.
     */
    public static RuntimeException forValue(Object value) {
        if (value instanceof RuntimeException) {
            return (RuntimeException) value;
        }
        if (value instanceof Error) {
            throw (Error) value;
        }
        if (value instanceof Throwable) {
            return new RuntimeException((Throwable) value);
        }
        return new IllegalStateException(String.valueOf(value));
    }
}
