package unnamed;

/**
 * Base of the scanner reader's checked exceptions (MessageException2: the reader cannot be
 * opened, MessageException3: reading cannot start).
 */
public abstract class AbstractMessage extends Exception {
    public AbstractMessage(String message) {
        super(message);
    }
}
