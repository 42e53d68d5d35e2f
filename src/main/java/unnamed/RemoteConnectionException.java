package unnamed;

/**
 * The link to the server (RemoteConnection) failed: write or read error, timeout, or lost
 * connection.
 */
public class RemoteConnectionException extends RuntimeException {

    public RemoteConnectionException(String message) {
        super(message);
    }

    public RemoteConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
