package unnamed;

/**
 * Base of the scanner reader's checked exceptions (ScannerOpenException: the reader cannot be
 * opened, ScannerStartException: reading cannot start).
 */
public abstract class AbstractMessage extends Exception {
    public AbstractMessage(String message) {
        super(message);
    }
}
