/*
 * Static helpers: setColorMode writes a Configuration's colorMode, fail throws a RuntimeException,
 * and failFormatted throws an IndexOutOfBoundsException whose message is String.format of the
 * pattern and arguments.
 */
package unnamed;

import android.content.res.Configuration;

public final class Util {

    public static void setColorMode(final Configuration configuration, final int n) {
        configuration.colorMode = n;
    }

    public static void fail(final String s) {
        throw new RuntimeException(s);
    }

    public static void failFormatted(final String s, final Object[] array) {

        final String message = String.format(s, array);

        throw new IndexOutOfBoundsException(message);
    }
}
