package unnamed;

/**
 * A request to the server resource failed (no link, refused, or an unexpected reply).
 */
public class RemoteResourceException extends RuntimeException {

    public RemoteResourceException(String message) {
        super(message);
    }

    public RemoteResourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
