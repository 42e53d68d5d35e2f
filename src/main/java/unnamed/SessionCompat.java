package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.os.Build;
import android.view.Surface;

/** Capture session calls that only exist on newer platform levels. */
public final class SessionCompat {
    private SessionCompat() {
    }

    public static void onSurfacePrepared(CameraCaptureSession.StateCallback callback, CameraCaptureSession session, Surface surface) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            callback.onSurfacePrepared(session, surface);
        }
    }
}
