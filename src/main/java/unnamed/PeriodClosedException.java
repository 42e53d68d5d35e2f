package unnamed;

/**
 * The server refused a document because its accounting period is closed.
 */
public class PeriodClosedException extends ExportException {

    public PeriodClosedException(String message) {
        super(message);
    }
}
