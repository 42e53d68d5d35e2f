package unnamed;

/** A camera request was cancelled. */
public class RequestCancelledException extends Exception {
    public RequestCancelledException(String message) {
        super(message);
    }
}
