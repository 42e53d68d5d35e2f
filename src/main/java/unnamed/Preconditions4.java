/*
 * Static guards for callers that pass the message before the condition. check and checkTrue
 * delegate, so check throws IllegalStateException and checkTrue throws IllegalArgumentException
 * with no message.
 */
package unnamed;

/**
 * Argument and state checks of the bundled camera / androidx code (the message, when any, comes
 * first): a failed check throws at once.
 */
public final class Preconditions4 {
    private Preconditions4() {
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkTrue(boolean expression) {
        checkArgument(expression);
    }

    public static void checkState(String message, boolean expression) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }

    public static void check(String message, boolean expression) {
        checkState(message, expression);
    }

    /**
     * Returns the reference, so it can be checked and assigned in one expression.
     */
    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /**
     * Zero passes; -1 throws IllegalArgumentException with no message.
     */
    public static int checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }
}
