/*
 * Logging contract whose implementers write only logError and logMessage. The default overloads
 * route every call to those two: the two-argument form goes to logMessage, and each form that
 * takes a Throwable goes to logError.
 */
package unnamed;

import java.util.logging.Level;

public interface Logger2 {

    void logError(Level level, String message, Throwable exception);

    void logMessage(Level level, String message);

    // The same two calls under the other names and argument lists the callers use.

    default void log(Level level, String message) {
        logMessage(level, message);
    }

    default void log(Level level, String message, Throwable exception) {
        logError(level, message, exception);
    }

    /**
     * Despite its name, this overload goes to logError, so the exception is never dropped.
     */
    default void logMessage(Level level, String message, Throwable exception) {
        logError(level, message, exception);
    }

    default void logException(Level level, String message, Throwable exception) {
        logError(level, message, exception);
    }

    default void logThrowable(Level level, String message, Throwable exception) {
        logError(level, message, exception);
    }
}
