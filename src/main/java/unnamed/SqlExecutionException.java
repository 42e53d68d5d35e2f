package unnamed;

/**
 * Checked exception with a message and an optional cause.
 */
public final class SqlExecutionException extends Exception {
	public SqlExecutionException(String str) {
		super(str);
	}

	public SqlExecutionException(String str, Throwable th) {
		super(str, th);
	}
}
