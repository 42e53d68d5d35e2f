/*
 * Contract for testing a string item and, separately, accepting one.
 */
package unnamed;

public interface ItemChecker {
	boolean check(String item);

	void accept(String item);
}
