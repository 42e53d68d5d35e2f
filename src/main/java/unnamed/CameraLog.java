/*
 * Static wrappers that pass camera log messages to Android's Log at debug and warning level.
 */
package unnamed;

import android.util.Log;

/** Camera log calls. */
public final class CameraLog {
    private CameraLog() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }
}
