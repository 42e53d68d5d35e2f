/*
 * Checked exception carrying a message and, optionally, a cause.
 */
package unnamed;

public class InternalException extends Exception {
    public InternalException(String message) {
        super(message);
    }

    public InternalException(String key, Throwable error) {
        super(key, error);
    }
}
