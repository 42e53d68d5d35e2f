package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Settings of a capture session to be created: its outputs (OutputSurfaceWrapper), optional
 * reprocessing input, session type (0 regular, 1 high speed), the executor and state callback,
 * and the session parameters. CameraSessionConfig keeps them itself; SessionConfigurationApi28
 * wraps the platform SessionConfiguration (getConfiguration).
 */
public interface SessionConfigurationDelegate {
    Executor getExecutor();

    InputConfigWrapper getInputConfiguration();

    void setInputConfiguration(InputConfigWrapper inputConfig);

    List getOutputConfigs();

    Object getSessionParameters();

    int getSessionType();

    CameraCaptureSession.StateCallback getStateCallback();

    void applyCaptureRequest(CaptureRequest captureRequest);

    /** The platform SessionConfiguration, or null where there is none. */
    default Object getConfiguration() {
        return null;
    }
}
