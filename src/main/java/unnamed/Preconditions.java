/*
 * Throws IllegalArgumentException naming label s and the value when n is zero or negative.
 */
package unnamed;

public abstract class Preconditions {
	public static void requirePositive(int n, String s) {
		if (n <= 0) {
			throw new IllegalArgumentException(s + " > 0 required but it was " + n);
		}
	}
}
