/*
 * Opens a camera2 capture session from a session configuration wrapper. After the precondition
 * check, the configured executor and state callback are wrapped in SessionStateCallbackWrapper and
 * the output configurations are unpacked into a list. The session kind follows a fixed order: an
 * input configuration gives a reprocessable session, then session type 1 gives a constrained
 * high-speed session, and anything else gives a regular session. Every call runs on the holder's
 * handler, and a CameraAccessException is rethrown as CameraAccessFailure.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.os.Handler;

import java.util.ArrayList;

public class SessionCreator extends ActionRunnable {
    public SessionCreator(CameraDevice cameraDevice, CameraHandlerHolder s) {
        super(cameraDevice, s);
    }

    @Override
    public void createSession(SessionConfigurationImpl sessionConfigurationCompat) throws CameraAccessFailure {
        CameraDevice cameraDevice = (CameraDevice) this.device;
        ActionRunnable.checkPreconditions(cameraDevice, sessionConfigurationCompat);
        SessionConfigurationDelegate myOutputConfig = sessionConfigurationCompat.impl;
        SessionStateCallbackWrapper myWrapper = new SessionStateCallbackWrapper(myOutputConfig.getExecutor(), myOutputConfig.getStateCallback());
        ArrayList configurations = ActionRunnable.unpackSurfaces(myOutputConfig.getOutputConfigs());
        Handler handler = ((CameraHandlerHolder) this.handlerHolder).handler;
        InputConfigWrapper input = myOutputConfig.getInputConfiguration();
        try {
            if (input != null) {
                cameraDevice.createReprocessableCaptureSession(input.implementation.inputConfiguration, configurations, myWrapper, handler);
            } else if (myOutputConfig.getSessionType() == 1) {
                cameraDevice.createConstrainedHighSpeedCaptureSession(configurations, myWrapper, handler);
            } else {
                try {
                    cameraDevice.createCaptureSession(configurations, myWrapper, handler);
                } catch (CameraAccessException e) {
                    throw new CameraAccessFailure(e);
                }
            }
        } catch (CameraAccessException e2) {
            throw new CameraAccessFailure(e2);
        }
    }
}
