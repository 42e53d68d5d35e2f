package unnamed;

/**
 * The connection to the exchange server was not ready within DataExchange/Timeout seconds.
 */
public class ExchangeTimeoutException extends Exception {

    public ExchangeTimeoutException(String message) {
        super(message);
    }
}
