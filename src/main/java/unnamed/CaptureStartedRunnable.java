/*
 * Holds the arguments of one capture-started event so the call can be made later as a Runnable;
 * run forwards session, request, timestamp and frame number unchanged to the holder's callback.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

public final class CaptureStartedRunnable implements Runnable {
    public final CameraCallbackHolder callbackHolder;
    public final CameraCaptureSession session;
    public final CaptureRequest request;
    public final long timestamp;
    public final long frameNumber;

    public CaptureStartedRunnable(CameraCallbackHolder cameraCallbackHolder,
            CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, long timestamp, long frameNumber) {
        this.callbackHolder = cameraCallbackHolder;
        this.session = cameraCaptureSession;
        this.request = captureRequest;
        this.timestamp = timestamp;
        this.frameNumber = frameNumber;
    }

    /**
     * The cast to CameraCaptureSession.CaptureCallback happens on each run, not at construction,
     * so a callback of another type throws ClassCastException only when the runnable executes.
     */
    @Override // java.lang.Runnable
    public final void run() {
        ((CameraCaptureSession.CaptureCallback) this.callbackHolder.callback).onCaptureStarted(this.session, this.request, this.timestamp, this.frameNumber);
    }
}
