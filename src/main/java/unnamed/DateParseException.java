package unnamed;

/**
 * A text that does not hold a date in the expected format (DateConverter.parse).
 */
public class DateParseException extends RuntimeException {
    public DateParseException(String message) {
        super(message);
    }

    public DateParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
