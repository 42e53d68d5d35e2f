/*
 * Merges two strings by alternating characters, starting with the first. s1 must be as long as s2
 * or one longer; for example "ace" and "bd" give "abcde".
 */
package unnamed;

public abstract class StringInterleaver {
    public static String interleave(String s1, String s2) {
        final int m = s1.length();
        final int n = s2.length();
        if (m - n >= 0 && m - n <= 1) {
            StringBuilder builder = new StringBuilder(m + n);

            for (int i = 0; i < m; i++) {
                builder.append(s1.charAt(i));
                if (n > i) {
                    builder.append(s2.charAt(i));
                }
            }
            return builder.toString();
        }
        // Other lengths go to Checks.fail, and null is returned if that call comes back.
        Checks.fail("Invalid input received");
        return null;
    }
}
