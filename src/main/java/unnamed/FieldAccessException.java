package unnamed;

/**
 * A field of a record could not be written to the database.
 */
public class FieldAccessException extends DataException2 {
    public FieldAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
