package unnamed;

/**
 * Error of a document export; code tells its cause (2 = the accounting period is closed).
 */
public class ExportException extends Exception {
    public int code;

    public ExportException(String message) {
        super(message);
    }
}
