package unnamed;

/**
 * Thrown when a value cannot be encoded. Unchecked, so encoders may throw it from any call.
 */
public class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }

    public EncodingException(String message, Throwable cause) {
        super(message, cause);
    }
}
