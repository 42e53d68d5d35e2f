package unnamed;

/**
 * A printer link that is not open or broke while in use.
 */
public final class PrinterConnectionException extends RuntimeException {
    public PrinterConnectionException(String message) {
        super(message);
    }

    public PrinterConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
