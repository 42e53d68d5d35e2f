/*
 * Exposes one public, non-final static string field that any code may reassign.
 */
package unnamed;

public abstract class EmptyStringHolder {
    public static String emptyString = "";
}
