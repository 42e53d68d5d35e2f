package unnamed;

/**
 * A document export refused by the server; code 2 means the document has dependent documents
 * that have to be rebuilt.
 */
public class ExchangeException extends DataAccessException {

    public ExchangeException(String message, Throwable cause, int code) {
        super(message, cause, code);
    }
}
