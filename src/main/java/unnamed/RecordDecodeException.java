package unnamed;

/** A database row that could not be turned into a list entry. */
public final class RecordDecodeException extends Exception {
    public final int recordId;

    public RecordDecodeException(int recordId, String message, Throwable cause) {
        super(message, cause);
        this.recordId = recordId;
    }
}
