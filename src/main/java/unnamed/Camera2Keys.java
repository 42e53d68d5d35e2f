package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;

import java.util.Set;

/**
 * Camera2 options of a use case or capture request: the option keys of the camera2 layer (request
 * template, device / session / capture callbacks, physical camera id, stream use case) and, made
 * with (kind, options), a set of such options read through OptionSource.
 */
public final class Camera2Keys implements OptionSource {
    public static final String CAPTURE_REQUEST_ID_STEM = "camera2.captureRequest.option.";
    public static final OptionKey TEMPLATE_TYPE = new OptionKey("camera2.captureRequest.templateType", Integer.class, null);
    public static final OptionKey STATE_CALLBACK = new OptionKey("camera2.cameraDevice.stateCallback", CameraDevice.StateCallback.class, null);
    public static final OptionKey SESSION_CALLBACK = new OptionKey("camera2.cameraCaptureSession.stateCallback", CameraCaptureSession.StateCallback.class, null);
    public static final OptionKey CAPTURE_CALLBACK = new OptionKey("camera2.cameraCaptureSession.captureCallback", CameraCaptureSession.CaptureCallback.class, null);
    public static final OptionKey PHYSICAL_CAMERA_ID = new OptionKey("camera2.cameraCaptureSession.physicalCameraId", String.class, null);
    public static final OptionKey REQUEST_ID = new OptionKey("camera2.cameraCaptureSession.streamUseCase", Long.class, null);

    public final int kind;
    public final OptionSource options;

    public Camera2Keys(int kind, OptionSource options) {
        this.kind = kind;
        this.options = options;
    }

    /** The option key under which a capture request key's value is kept. */
    public static OptionKey toOption(CaptureRequest.Key key) {
        return new OptionKey(CAPTURE_REQUEST_ID_STEM + key.getName(), Object.class, key);
    }

    /** The capture request options (ids under CAPTURE_REQUEST_ID_STEM) of a config, copied. */
    public static OptionMap captureRequestOptions(OptionSource config) {
        OptionMap options = OptionMap.create();
        for (Object key : config.listOptions()) {
            OptionKey optionKey = (OptionKey) key;
            if (optionKey.id.startsWith(CAPTURE_REQUEST_ID_STEM)) {
                for (Object policy : config.getPolicies(optionKey)) {
                    options.put(optionKey, (OptionPolicy) policy, config.getValue(optionKey, (OptionPolicy) policy));
                }
            }
        }
        return options;
    }

    @Override
    public final Set listOptions() {
        return this.options.listOptions();
    }

    @Override
    public final Set getPolicies(OptionKey key) {
        return this.options.getPolicies(key);
    }

    @Override
    public final Object getValue(OptionKey key, OptionPolicy policy) {
        return this.options.getValue(key, policy);
    }

    @Override
    public final boolean containsOption(OptionKey key) {
        return this.options.containsOption(key);
    }

    @Override
    public final Object getRequiredOption(OptionKey key) {
        return this.options.getRequiredOption(key);
    }

    @Override
    public final Object getOptionValue(OptionKey key, Object defaultValue) {
        return this.options.getOptionValue(key, defaultValue);
    }
}
