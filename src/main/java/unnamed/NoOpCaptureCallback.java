package unnamed;

import android.hardware.camera2.CameraCaptureSession;

/** Capture callback that does nothing (the default when a use case sets none). */
public final class NoOpCaptureCallback extends CameraCaptureSession.CaptureCallback {
}
