package unnamed;

import android.hardware.camera2.TotalCaptureResult;

/**
 * Predicate over a TotalCaptureResult, telling whether the result passes the implementation's
 * test.
 */
public interface CaptureResultMatcher {
    boolean matches(TotalCaptureResult captureResult);
}
