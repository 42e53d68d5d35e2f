package unnamed;

/**
 * Thrown when a message lacks required fields.
 */
public final class MissingFieldsException extends RuntimeException {

    /**
     * The message is fixed and names no fields.
     */
    public MissingFieldsException() {
        super("Message was missing required fields." + "  (Lite runtime could not determine which fields were missing).");
    }
}
