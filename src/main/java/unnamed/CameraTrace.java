package unnamed;

import android.os.Looper;

/** Checks of the camera code: surface links are made on the main thread only. */
public final class CameraTrace {
    private CameraTrace() {
    }

    public static void checkThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
