/*
 * Checked exception that carries a message and, optionally, a cause.
 */
package unnamed;


public final class ConnectionException2 extends Exception {

    public ConnectionException2(String message) {
        super(message);
    }

    public ConnectionException2(String message, Throwable cause) {
        super(message, cause);
    }
}
