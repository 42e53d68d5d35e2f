package unnamed;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

/**
 * Follows the capture results after a focus request: from the request's sequence number on, the
 * auto focus state is kept on the controller; with auto focus the request is done once focus is
 * locked, otherwise at once.
 */
public final class FocusResultListener {
    public final FocusController controller;
    public final boolean autoFocus;
    public final long startSequence;

    public FocusResultListener(FocusController controller, boolean autoFocus, long startSequence) {
        this.controller = controller;
        this.autoFocus = autoFocus;
        this.startSequence = startSequence;
    }

    /** True when the request is done and the listener can be removed. */
    public boolean onCaptureResult(TotalCaptureResult result) {
        if (result.getFrameNumber() < startSequence) {
            return false;
        }
        Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
        if (afState != null) {
            controller.afState = afState;
        }
        if (!autoFocus) {
            controller.focusCompleted = true;
            if (controller.pendingCompleter != null) {
                controller.pendingCompleter.set(false);
                controller.pendingCompleter = null;
            }
            return true;
        }
        if (afState != null && (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED)) {
            controller.focusCompleted = true;
            if (controller.pendingCompleter != null) {
                controller.pendingCompleter.set(afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED);
                controller.pendingCompleter = null;
            }
            return true;
        }
        return false;
    }
}
