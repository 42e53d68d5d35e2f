/*
 * Adapts a platform CameraCaptureSession to SystemBinding, keeping the session and handler holder
 * in the base class and forwarding executor-based capture calls to the platform session.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import java.util.ArrayList;

public final class CameraCaptureSessionWrapper extends SystemBinding {
    @Override
    public final int setSingleRepeatingRequest(CaptureRequest request,
                                               SequentialExecutor executor,
                                               CameraCaptureSession.CaptureCallback callback)
            throws CameraAccessException {
        // Casts the inherited captureSession back to the platform type and returns the capture
        // sequence ID the platform assigns; for this call to compile, SequentialExecutor must be
        // an Executor.
        return ((CameraCaptureSession) this.captureSession).setSingleRepeatingRequest(request, executor, callback);
    }

    @Override
    public final int captureBurstRequests(ArrayList requests,
                                          SequentialExecutor executor,
                                          CameraCaptureSession.CaptureCallback callback)
            throws CameraAccessException {
        // Same forwarding for a burst, with the raw list passed as the request list.
        return ((CameraCaptureSession) this.captureSession).captureBurstRequests(requests, executor, callback);
    }

    public CameraCaptureSessionWrapper(CameraCaptureSession systemCaptureSession,
                                       HandlerHolder handlerHolder) {
        super(systemCaptureSession, handlerHolder);
    }
}
