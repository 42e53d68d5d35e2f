/*
 * Shared zero-length String and X509Certificate arrays, for reuse wherever an empty array of those
 * types is needed.
 */
package unnamed;

import java.security.cert.X509Certificate;

public abstract class EmptyArrays {
    public static final String[] EMPTY_STRINGS = new String[0];

    public static final X509Certificate[] EMPTY_CERTIFICATES = new X509Certificate[0];
}
