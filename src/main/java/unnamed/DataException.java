package unnamed;

/**
 * Checked exception built from either a message or a cause.
 */
public final class DataException extends Exception {
	public DataException(String message) {
		super(message);
	}

	public DataException(Throwable cause) {
		super(cause);
	}
}
