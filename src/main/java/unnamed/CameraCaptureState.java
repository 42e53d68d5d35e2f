/*
 * Read-only accessors for one camera capture: timestamp in nanoseconds, the raw CaptureResult, and
 * the control, flash, AE and lens states.
 */
package unnamed;

import android.hardware.camera2.CaptureResult;

public interface CameraCaptureState {
    long getTimestampNanos();

    ControlMode getControlState();

    CaptureResult getCaptureResult();

    FlashState getFlashState();

    TagBundle getAeState();

    AutoFocusState getLensState();
}
