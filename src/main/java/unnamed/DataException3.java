package unnamed;

/**
 * Error reading or converting a field of an exchange structure.
 */
public class DataException3 extends RuntimeException {

    public DataException3(String message) {
        super(message);
    }

    public DataException3(String message, Throwable cause) {
        super(message, cause);
    }
}
