package unnamed;

/**
 * The FTP(S) connection to a server could not be opened or was lost.
 */
public class ConnectionException extends Exception {
    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
