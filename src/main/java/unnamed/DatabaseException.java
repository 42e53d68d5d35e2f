package unnamed;

/** A database read that failed, thrown unchecked (callers that can go on catch it and log). */
public class DatabaseException extends RuntimeException {
    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
