/*
 * Wraps an optional camera capture state together with a tag bundle and a fallback timestamp. Each
 * state getter forwards to the delegate when one is present, and otherwise returns an UNKNOWN
 * value or the stored timestamp.
 */
package unnamed;

import android.hardware.camera2.CaptureResult;

public final class CameraFrameInfo implements CameraCaptureState {
    public final CameraCaptureState delegate;
    public final TagBundle metadata;
    public final long timestampNanos;

    public CameraFrameInfo(CameraCaptureState cameraCaptureState, TagBundle tagBundle, long j) {
        this.delegate = cameraCaptureState;
        this.metadata = tagBundle;
        this.timestampNanos = j;
    }

    @Override
    public final TagBundle getAeState() {
        // Returns the stored bundle whether or not there is a delegate.
        return this.metadata;
    }

    @Override
    public final long getTimestampNanos() {
        CameraCaptureState cameraCaptureState = this.delegate;
        // A delegate takes priority, so the stored timestamp is used only when the delegate is
        // null.
        if (cameraCaptureState != null) {
            return cameraCaptureState.getTimestampNanos();
        }
        long j = this.timestampNanos;
        // -1 marks a missing timestamp
        if (j != -1) {
            return j;
        }
        // With no delegate and a timestamp of -1, the error is reported and 0 is returned in place
        // of a real time.
        Checks.reportError("No timestamp is available.");
        return 0L;
    }

    @Override
    public final FlashState getFlashState() {
        CameraCaptureState cameraCaptureState = this.delegate;
        return cameraCaptureState != null ? cameraCaptureState.getFlashState() : FlashState.UNKNOWN;
    }

    @Override
    public final AutoFocusState getLensState() {
        CameraCaptureState cameraCaptureState = this.delegate;
        return cameraCaptureState != null ? cameraCaptureState.getLensState() : AutoFocusState.UNKNOWN;
    }

    @Override
    public final ControlMode getControlState() {
        CameraCaptureState cameraCaptureState = this.delegate;
        return cameraCaptureState != null ? cameraCaptureState.getControlState() : ControlMode.UNKNOWN;
    }

    @Override
    public final CaptureResult getCaptureResult() {
        // Always returns null, even when a delegate exists.
        return null;
    }
}
