/*
 * Static helpers that send camera messages to the Android log, each passing its tag through tagFor
 * first; log and debug both write at debug level.
 */
package unnamed;

import android.util.Log;

/** The camera code's log (tags are cut to the 23 characters Android allows). */
public final class Logger3 {
    private Logger3() {
    }

    public static String tagFor(String tag) {
        // A 30-character tag becomes its first 23 characters; shorter tags pass unchanged.
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public static boolean isLogLevelEnabled(int level, String tag) {
        // INFO and above always count as enabled; lower levels only when the platform reports the
        // tag loggable.
        return Log.isLoggable(tagFor(tag), level) || level >= Log.INFO;
    }

    public static void log(String tag, String message) {
        Log.d(tagFor(tag), message);
    }

    public static void debug(String tag, String message) {
        Log.d(tagFor(tag), message);
    }

    public static void warn(String tag, String message) {
        Log.w(tagFor(tag), message);
    }

    public static void error(String tag, String message) {
        Log.e(tagFor(tag), message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tagFor(tag), message, error);
    }
}
