package unnamed;

/**
 * Checked exception built from either a message or a cause; a local database error
 * (see DataException2).
 */
public final class DataException extends DataException2 {
	public DataException(String message) {
		super(message);
	}

	public DataException(Throwable cause) {
		super(cause);
	}

	public DataException(String message, Throwable cause) {
		super(message, cause);
	}
}
