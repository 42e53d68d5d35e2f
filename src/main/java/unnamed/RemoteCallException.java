package unnamed;

/**
 * The server answered a request of an iterator (next packet) with something unexpected.
 */
public class RemoteCallException extends Exception {

    public RemoteCallException(String message) {
        super(message);
    }

    public RemoteCallException(String message, Throwable cause) {
        super(message, cause);
    }
}
