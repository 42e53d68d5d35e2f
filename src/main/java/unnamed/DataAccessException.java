package unnamed;

/**
 * Error of a data exchange operation with the server; code tells the kind (0 = communication).
 */
public class DataAccessException extends RuntimeException {
    public final int code;

    public DataAccessException(String message) {
        super(message);
        this.code = 0;
    }

    public DataAccessException(String message, Throwable cause) {
        super(message, cause);
        this.code = 0;
    }

    public DataAccessException(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }
}
