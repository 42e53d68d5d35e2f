package unnamed;

/** Thrown when a control connection (FTP) reply is not well formed. */
public class ResponseException extends Exception {

    public ResponseException() {
        super();
    }

    public ResponseException(String message) {
        super(message);
    }
}
