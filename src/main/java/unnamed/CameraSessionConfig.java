/*
 * Holds the fixed description of a camera capture session: an unmodifiable copy of the output
 * configurations, a state callback, an executor and an input configuration that starts null and
 * can be set later. Session parameters are always null, the session type is always 0 and
 * applyCaptureRequest does nothing. equals compares the input configuration and the outputs by
 * position, and hashCode mixes the same two parts.
 */
package unnamed;

import java.util.Collections;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class CameraSessionConfig implements SessionConfigurationDelegate {
    /**
     * Stored as a ControlCallback and returned from getExecutor as the Executor for the session.
     */
    public final ControlCallback executor;
    public InputConfigWrapper inputConfiguration = null;
    public final List outputConfigs;
    public final SessionStateCallback stateCallback;

    public CameraSessionConfig(ArrayList arrayList, ControlCallback controlCallback, SessionStateCallback sessionStateCallback) {
        // Copying before wrapping means later changes to the caller's list do not show through
        // this config.
        this.outputConfigs = Collections.unmodifiableList(new ArrayList(arrayList));
        this.stateCallback = sessionStateCallback;
        this.executor = controlCallback;
    }

    @Override
    public final void applyCaptureRequest(CaptureRequest captureRequest) {
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CameraSessionConfig)) {
            return false;
        }
        CameraSessionConfig cameraSessionConfig = (CameraSessionConfig) obj;
        List list = cameraSessionConfig.outputConfigs;
        // Equal only when the input configurations match and both output lists have the same size.
        // Elements are then compared pairwise by index, so the same outputs in a different order
        // are not equal.
        if (Objects.equals(this.inputConfiguration, cameraSessionConfig.inputConfiguration) && this.outputConfigs.size() == list.size()) {
            int i = 0;
            while (true) {
                if (!(i < this.outputConfigs.size())) {
                    return true;
                }
                if (!((OutputSurfaceWrapper) this.outputConfigs.get(i)).equals(list.get(i))) {
                    return false;
                }
                i++;
            }
        } else {
            return false;
        }
    }

    @Override
    public final Executor getExecutor() {
        return this.executor;
    }

    @Override
    public final InputConfigWrapper getInputConfiguration() {
        return this.inputConfiguration;
    }

    @Override
    public final List getOutputConfigs() {
        return this.outputConfigs;
    }

    @Override
    public final Object getSessionParameters() {
        return null;
    }

    @Override
    public final int getSessionType() {
        return 0;
    }

    @Override
    public final CameraCaptureSession.StateCallback getStateCallback() {
        return this.stateCallback;
    }

    @Override
    public final int hashCode() {
        int h = this.outputConfigs.hashCode() ^ 31;
        // (h << 5) - h equals h * 31, so the result is 31 * (inputHash XOR 31 * (listHash XOR
        // 31)), with int overflow wrapping. A null input configuration contributes 0; otherwise
        // the hash of its implementation is used.
        int h2 = (this.inputConfiguration == null ? 0 : this.inputConfiguration.implementation.hashCode()) ^ ((h << 5) - h);
        return (h2 << 5) - h2;
    }

    @Override
    public final void setInputConfiguration(InputConfigWrapper inputConfig) {
        // This value takes part in equals and hashCode, so changing it while the config sits in a
        // hash-based collection would misplace it.
        this.inputConfiguration = inputConfig;
    }
}
