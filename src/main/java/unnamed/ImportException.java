package unnamed;

/**
 * Error of an import step; code tells the kind (0 = general).
 */
public class ImportException extends RuntimeException {
    public final int code;

    public ImportException(String message) {
        super(message);
        this.code = 0;
    }

    public ImportException(String message, Throwable cause) {
        super(message, cause);
        this.code = 0;
    }

    public ImportException(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }
}
