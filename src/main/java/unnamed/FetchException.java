package unnamed;

/**
 * Reading the next page of a server result failed while iterating (ResultCursor.next).
 */
public class FetchException extends RuntimeException {

    public FetchException(String message) {
        super(message);
    }

    public FetchException(String message, Throwable cause) {
        super(message, cause);
    }
}
