package unnamed;

/**
 * Shared helpers of the kind-switched classes: string building and the errors that the
 * always-throwing handlers raise.
 */
public final class ErrorFactory {
    private ErrorFactory() {
    }

    /** prefix followed by the number, e.g. ("ptonly:", 3) gives "ptonly:3". */
    public static String appendIntToString(int value, String prefix) {
        return prefix + value;
    }

    /** The error for a value of a type the handler does not take. */
    public static ClassCastException newClassCastException(Object value) {
        return new ClassCastException(String.valueOf(value));
    }

    public static RuntimeException create(Object target) {
        return new UnsupportedOperationException(String.valueOf(target));
    }

    public static RuntimeException of(Object target) {
        return new UnsupportedOperationException(String.valueOf(target));
    }

    /** Rethrows a Throwable unchanged when it is unchecked, else wraps it. */
    public static RuntimeException unexpected(Object cause) {
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        if (cause instanceof Throwable) {
            return new RuntimeException((Throwable) cause);
        }
        return new IllegalStateException(String.valueOf(cause));
    }
}
