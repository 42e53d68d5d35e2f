/*
 * Matches camera capture results against one frame number: when CameraControl2.hasFrameNumber
 * reports a match, the held future is completed with null and matches returns true; otherwise the
 * future is left untouched.
 */
package unnamed;

import android.hardware.camera2.TotalCaptureResult;

public final class CaptureMatchListener
implements CaptureResultMatcher {
    public final long frameNumber;
    public final SettableFutureHandle callback;

    public CaptureMatchListener(long l, SettableFutureHandle settableFutureHandle) {
        this.frameNumber = l;
        this.callback = settableFutureHandle;
    }

    @Override
    public boolean matches(TotalCaptureResult totalCaptureResult) {
        boolean bl;
        if (CameraControl2.hasFrameNumber(totalCaptureResult, this.frameNumber)) {
            this.callback.set(null);
            bl = true;
        } else {
            bl = false;
        }
        return bl;
    }
}
