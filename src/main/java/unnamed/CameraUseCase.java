package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base of the camera layer's use cases (the preview is one): its configuration (currentConfig),
 * the camera it is attached to, crop rect and sensor-to-buffer transform, the stream it was given
 * (streamSpec), the session outputs it asks for, and whether it is active (state 1) or inactive
 * (state 2). Changes are told to the attached camera (a StateCallbackHost).
 */
public abstract class CameraUseCase {
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_INACTIVE = 2;

    public Object currentConfig;
    public CameraSession camera;
    public Rect cropRect;
    public Matrix transformMatrix = new Matrix();
    public int state = STATE_INACTIVE;
    public UseCaseOptions streamSpec;
    public List sessionOutputs = Collections.emptyList();
    public final Set stateHosts = new HashSet();

    public CameraUseCase(DataReader config) {
        this.currentConfig = config;
    }

    /** Merges a capture config over defaults: values of the first win. */
    public static OptionSource mergeConfigs(OptionSource config, OptionSource defaults) {
        if (config == null && defaults == null) {
            return null;
        }
        OptionMap merged = defaults != null ? OptionMap.copyOf(defaults) : OptionMap.create();
        if (config != null) {
            for (Object key : config.listOptions()) {
                for (Object policy : config.getPolicies((OptionKey) key)) {
                    merged.put((OptionKey) key, (OptionPolicy) policy, config.getValue((OptionKey) key, (OptionPolicy) policy));
                }
            }
        }
        return ImmutableMap.from(merged);
    }

    public abstract DataReader createCameraConfig(boolean withDefaults, CameraFactory factory);

    public abstract Set<Integer> getSupportedFormats();

    public abstract UseCaseBuilder newBuilder(OptionSource options);

    public abstract DataReader applyDefaults(SessionInfo cameraInfo, UseCaseBuilder builder);

    public abstract UseCaseOptions onSuggestedResolution(OptionSource options);

    public abstract UseCaseOptions mergeSuggestedResolution(UseCaseOptions streamSpec, UseCaseOptions secondaryStreamSpec);

    public void onDetached() {
    }

    public final CameraSession getCamera() {
        return this.camera;
    }

    public final CameraSession attachedCamera() {
        return this.camera;
    }

    /** Attaches the use case to a camera, which is then told of its state changes. */
    public final void bindToCamera(CameraSession camera) {
        this.camera = camera;
        this.stateHosts.add(camera);
    }

    /** Detaches the use case from its camera and releases what it holds. */
    public final void unbindFromCamera(CameraSession camera) {
        onDetached();
        this.stateHosts.remove(camera);
        if (this.camera == camera) {
            this.camera = null;
        }
        this.streamSpec = null;
        this.cropRect = null;
        this.transformMatrix = new Matrix();
    }

    public final String getName() {
        Object config = this.currentConfig;
        String fallback = "<UnknownUseCase-" + hashCode() + ">";
        if (config instanceof DataReader) {
            Object name = ((DataReader) config).getOptionValue(TargetConfig.TARGET_NAME, fallback);
            return name == null ? fallback : (String) name;
        }
        return fallback;
    }

    /** The target rotation of the config, 0 (ROTATION_0) when it names none. */
    public final int getTargetRotation() {
        Object config = this.currentConfig;
        return config instanceof ScreenConfig ? ((ScreenConfig) config).getTargetRotation() : 0;
    }

    /** Rotation of the output relative to the sensor, within 0..359; mirrored when asked for. */
    public final int calculateRotation(CameraSession camera, boolean requireMirroring) {
        int rotation = camera.getSessionInfo().getRotationDegrees(getTargetRotation());
        if (!camera.isReady() && requireMirroring) {
            rotation = -rotation;
        }
        return ((rotation % 360) + 360) % 360;
    }

    /** A front camera's output is mirrored. */
    public final boolean isFrontCamera(CameraSession camera) {
        return camera.getSessionInfo().getLensFacing() == 0;
    }

    public void setCropRect(Rect rect) {
        this.cropRect = rect;
    }

    public void setTransform(Matrix matrix) {
        this.transformMatrix = new Matrix(matrix);
    }

    /** The session outputs this use case now asks for. */
    public final void updateOutputs(List outputs) {
        this.sessionOutputs = outputs;
    }

    public final void notifyActive() {
        this.state = STATE_ACTIVE;
        notifyState();
    }

    public final void notifyInactive() {
        this.state = STATE_INACTIVE;
        notifyState();
    }

    /** Tells the camera whether this use case now uses it. */
    public final void notifyState() {
        for (Object host : new ArrayList(this.stateHosts)) {
            if (this.state == STATE_ACTIVE) {
                ((StateCallbackHost) host).notifyStarted(this);
            } else {
                ((StateCallbackHost) host).notifyStopped(this);
            }
        }
    }

    /** Tells the camera that the settings changed. */
    public final void notifyUpdated() {
        for (Object host : new ArrayList(this.stateHosts)) {
            ((StateCallbackHost) host).notifyUpdated(this);
        }
    }

    /** Tells the camera that the use case needs a fresh session. */
    public final void notifyReset() {
        for (Object host : new ArrayList(this.stateHosts)) {
            ((StateCallbackHost) host).notifyResumed(this);
        }
    }

    /** The stream resolution changed: the camera takes the new settings. */
    public final void updateResolution() {
        notifyUpdated();
    }
}
