package unnamed;

import android.hardware.camera2.CameraCaptureSession;

/** Passes the calls of a capture session to a state callback on the session's executor. */
public final class CaptureSessionCallback {
    public final CameraCaptureSession.StateCallback stateCallback;

    public CaptureSessionCallback(CameraCaptureSession.StateCallback stateCallback) {
        this.stateCallback = stateCallback;
    }
}
