/*
 * Exception type carrying a message, which it hands unchanged to its base class.
 */
package unnamed;

public final class ScannerStartException extends AbstractMessage {
    public ScannerStartException(String string) {
        super(string);
    }
}
