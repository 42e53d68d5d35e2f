package unnamed;

/**
 * One error collected by InventApp.logError: the message and its exception.
 */
public final class ErrorEntry {
    public final String message;
    public final Throwable error;

    public ErrorEntry(String message, Throwable error) {
        this.message = message;
        this.error = error;
    }
}
