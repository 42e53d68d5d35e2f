package unnamed;

/**
 * A document import step failed on a document; the message says which one.
 */
public class ReceiptSyncException extends DataAccessException {

    public ReceiptSyncException(String message) {
        super(message);
    }

    public ReceiptSyncException(String message, Throwable cause) {
        super(message, cause);
    }
}
