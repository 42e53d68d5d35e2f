package unnamed;

import android.hardware.camera2.CameraCaptureSession;

/**
 * A camera2 capture callback as the camera layer keeps it among a session's capture callbacks.
 */
public final class CaptureCallbackWrapper {
    public final CameraCaptureSession.CaptureCallback captureCallback;

    public CaptureCallbackWrapper(CameraCaptureSession.CaptureCallback captureCallback) {
        this.captureCallback = captureCallback;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof CaptureCallbackWrapper && this.captureCallback == ((CaptureCallbackWrapper) obj).captureCallback;
    }

    @Override
    public final int hashCode() {
        return System.identityHashCode(this.captureCallback);
    }
}
