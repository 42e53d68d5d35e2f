package unnamed;

/**
 * Malformed JSON text or a value of the wrong JSON type in a packet.
 */
public class JsonFormatException extends RuntimeException {

    public JsonFormatException(String message) {
        super(message);
    }

    public JsonFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
