/*
 * Holds the settings of a capture session for API 28 and later in a platform SessionConfiguration.
 * The constructor turns each OutputSurfaceWrapper into its platform output handle and builds a
 * regular session (type 0). It also keeps an unmodifiable copy of the wrappers for
 * getOutputConfigs. The other getters and setters read or write the platform object, and equality
 * and hashing follow it too.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.InputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Session settings from API 28: kept in the platform SessionConfiguration, with the outputs also
 * kept as OutputSurfaceWrapper.
 */
public final class SessionConfigurationApi28 implements SessionConfigurationDelegate {
    public final SessionConfiguration configuration;
    public final List outputConfigs;

    public SessionConfigurationApi28(ArrayList outputs, Executor executor, CameraCaptureSession.StateCallback stateCallback) {
        // Sized to the outputs, so it holds one platform handle per wrapper, in the wrappers'
        // order.
        ArrayList platformOutputs = new ArrayList(outputs.size());
        for (Object output : outputs) {
            platformOutputs.add(((OutputSurfaceWrapper) output).impl.getConfigHandle());
        }
        // The leading 0 makes this a regular session, so getSessionType returns 0.
        this.configuration = new SessionConfiguration(0, platformOutputs, executor, stateCallback);
        // A copy, so later changes to the caller's list do not reach outputConfigs.
        this.outputConfigs = Collections.unmodifiableList(new ArrayList(outputs));
    }

    @Override
    public final Executor getExecutor() {
        return this.configuration.getExecutor();
    }

    @Override
    public final InputConfigWrapper getInputConfiguration() {
        InputConfiguration input = this.configuration.getInputConfiguration();
        // Null when no reprocessing input was set, so only a real input gets wrapped.
        return input == null ? null : new InputConfigWrapper(input);
    }

    @Override
    public final void setInputConfiguration(InputConfigWrapper inputConfig) {
        // inputConfig must not be null, because its fields are read here.
        this.configuration.setInputConfiguration(inputConfig.implementation.inputConfiguration);
    }

    @Override
    public final List getOutputConfigs() {
        return this.outputConfigs;
    }

    @Override
    public final Object getSessionParameters() {
        return this.configuration.getSessionParameters();
    }

    @Override
    public final int getSessionType() {
        return this.configuration.getSessionType();
    }

    @Override
    public final CameraCaptureSession.StateCallback getStateCallback() {
        return this.configuration.getStateCallback();
    }

    @Override
    public final void applyCaptureRequest(CaptureRequest captureRequest) {
        // The request becomes the session parameters, which getSessionParameters then returns.
        this.configuration.setSessionParameters(captureRequest);
    }

    @Override
    public final Object getConfiguration() {
        return this.configuration;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two instances are equal when their platform configurations are equal; outputConfigs is
        // not compared, which keeps this in line with hashCode.
        return obj instanceof SessionConfigurationApi28 && this.configuration.equals(((SessionConfigurationApi28) obj).configuration);
    }

    @Override
    public final int hashCode() {
        return this.configuration.hashCode();
    }
}
