package unnamed;

/**
 * Checked exception with a message and an optional cause.
 */
public final class AppException2 extends Exception {
	public AppException2(String str) {
		super(str);
	}

	public AppException2(String str, Throwable th) {
		super(str, th);
	}
}
