/*
 * Abstract holder for the default mode constant.
 */
package unnamed;

public abstract class Defaults3 {

	public static final int DEFAULT_MODE = 0;
}
