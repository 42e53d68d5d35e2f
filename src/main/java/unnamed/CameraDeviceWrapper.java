/*
 * Creates a capture session from a session configuration. Each output is unwrapped to its platform
 * OutputConfiguration, and the platform call is chosen by the kind of session. The state callback
 * is wrapped to run on the configuration's executor, and the platform delivers it through the
 * handler from SessionCreator.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.OutputConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Session creation from API 24: outputs are passed as platform OutputConfiguration objects.
 */
public class CameraDeviceWrapper extends SessionCreator {
    public CameraDeviceWrapper(CameraDevice cameraDevice, CameraHandlerHolder handlerHolder) {
        super(cameraDevice, handlerHolder);
    }

    @Override
    public void createSession(SessionConfigurationImpl sessionConfiguration) throws CameraAccessFailure {
        CameraDevice cameraDevice = (CameraDevice) this.device;
        ActionRunnable.checkPreconditions(cameraDevice, sessionConfiguration);
        SessionConfigurationDelegate config = sessionConfiguration.impl;
        SessionStateCallbackWrapper callback = new SessionStateCallbackWrapper(config.getExecutor(), config.getStateCallback());
        List outputs = config.getOutputConfigs();
        ArrayList platformOutputs = new ArrayList(outputs.size());
        for (Object output : outputs) {
            // Each output's config handle must be an OutputConfiguration, or this cast throws.
            platformOutputs.add((OutputConfiguration) ((OutputSurfaceWrapper) output).impl.getConfigHandle());
        }
        InputConfigWrapper input = config.getInputConfiguration();
        try {
            // A reprocessable input takes precedence over the session type. Session type 1
            // (constrained high speed) is given bare surfaces instead of the output
            // configurations.
            if (input != null) {
                cameraDevice.createReprocessableCaptureSessionByConfigurations(input.implementation.inputConfiguration, platformOutputs, callback, getHandler());
            } else if (config.getSessionType() == 1) {
                cameraDevice.createConstrainedHighSpeedCaptureSession(ActionRunnable.unpackSurfaces(outputs), callback, getHandler());
            } else {
                cameraDevice.createCaptureSessionByOutputConfigurations(platformOutputs, callback, getHandler());
            }
        } catch (CameraAccessException e) {
            // The platform exception's reason code is kept in the CameraAccessFailure.
            throw new CameraAccessFailure(e);
        }
    }
}
