/*
 * Static helper that forwards a pointer capture change to a Window.Callback.
 */
package unnamed;

import android.view.Window;

public abstract class WindowCallbackCompat {
    public static void notifyPointerCaptureChanged(Window.Callback callback, boolean z) {
        callback.onPointerCaptureChanged(z);
    }
}
