/*
 * Concatenates two strings around a separator into a new char array.
 */
package unnamed;

/** Text joining helpers. */
public final class Texts {
    private Texts() {
    }

    public static char[] join(String first, String separator, String second) {
        return (first + separator + second).toCharArray();
    }
}
