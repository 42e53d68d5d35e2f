/*
 * Opens a capture session on the wrapped camera through the camera2 SessionConfiguration overload,
 * taking the platform configuration out of the SessionConfigurationImpl passed in.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.SessionConfiguration;

public final class CameraSessionCreator extends CameraDeviceWrapper {
    public CameraSessionCreator(CameraDevice cameraDevice, CameraHandlerHolder cameraDeviceParams) {
        super(cameraDevice, cameraDeviceParams);
    }

    @Override
    public final void createSession(final SessionConfigurationImpl sessionConfigurationImpl) throws CameraAccessFailure {
        final SessionConfiguration configuration = (SessionConfiguration) sessionConfigurationImpl.impl.getConfiguration();
        try {
            ((CameraDevice) this.device).createCaptureSession(configuration);
        } catch (CameraAccessException e) {
            // CameraAccessException is wrapped so that callers deal only with CameraAccessFailure,
            // the exception createSession declares.
            throw new CameraAccessFailure(e);
        }
    }
}
