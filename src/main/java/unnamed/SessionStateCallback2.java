/*
 * Base callback for capture-session lifecycle events, each receiving the CaptureSessionHandle.
 * Subclasses must implement configured, configure-failed, closed and unconfigured. Ready, active,
 * opened and surface-prepared default to doing nothing.
 */
package unnamed;

import android.view.Surface;

public abstract class SessionStateCallback2 {

    public abstract void onConfigured(CaptureSessionHandle captureSession);

    public abstract void onConfigureFailed(CaptureSessionHandle captureSession);

    public void onReady(CaptureSessionHandle captureSession) {
    }

    public void onActive(CaptureSessionHandle captureSession) {
    }

    public abstract void onClosed(CaptureSessionHandle captureSession);

    public abstract void onUnconfigured(CaptureSessionHandle captureSession);

    public void onOpened(CaptureSessionHandle captureSession) {
    }

    public void onSurfacePrepared(CaptureSessionHandle captureSession, Surface surface) {
    }
}
