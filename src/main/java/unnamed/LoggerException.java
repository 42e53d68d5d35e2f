package unnamed;

/**
 * Raised when the event log (AppLogger.createLogger) cannot be created.
 */
public final class LoggerException extends Exception {
    public LoggerException(String message, Throwable cause) {
        super(message, cause);
    }
}
