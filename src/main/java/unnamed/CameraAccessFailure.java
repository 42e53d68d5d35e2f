package unnamed;

import android.hardware.camera2.CameraAccessException;

/**
 * A camera could not be reached: wraps the platform CameraAccessException (with its reason) or
 * another failure of the camera service.
 */
public final class CameraAccessFailure extends Exception {
    public final int reason;

    public CameraAccessFailure(CameraAccessException cause) {
        super(cause.getMessage(), cause);
        this.reason = cause.getReason();
    }

    public CameraAccessFailure(String message, Throwable cause) {
        super(message, cause);
        this.reason = 10002;
    }
}
