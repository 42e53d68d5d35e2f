package unnamed;

/**
 * A request code with no server function (RequestUtil.createRequest).
 */
public class InvalidCommandException extends RuntimeException {

    public InvalidCommandException(String message) {
        super(message);
    }
}
