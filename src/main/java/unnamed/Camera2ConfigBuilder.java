/*
 * Builds a camera capture session setup from a use-case config. fromOptions seeds the builder from
 * the config's default session setup, then adds the template type, device and session state
 * callbacks, a wrapped capture callback, stabilization modes and request options read from the
 * config. Callers then add output surfaces and options, and build copies the collected lists into
 * a SessionSetup. Each callback list checks contains before adding, so one callback added twice
 * keeps a single entry. The repeating-request state lives in the shared sessionCallbacks object,
 * which collects options, callbacks and surfaces.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.util.Rational;
import android.util.Size;

import androidx.camera.camera2.internal.compat.quirk.PreviewPixelHDRnetQuirk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class Camera2ConfigBuilder extends CaptureSessionConfig {
    public static Camera2ConfigBuilder fromOptions(DataReader config, Size size) {
        // Fails through Failures before any state is built when the config has no option unpacker.
        if (config.getOptionUnpacker() == null) {
            Failures.throwIllegalStateFromBuilder(new StringBuilder("Implementation is missing option unpacker for "), config.getTargetName(config.toString()));
            return null;
        }
        Camera2ConfigBuilder camera2ConfigBuilder = new Camera2ConfigBuilder();
        SessionSetup defaultSetup = config.getDefaultSessionSetup();
        OptionSource baseOptions = ImmutableMap.empty();
        // The template type starts from the library defaults. The default setup's value replaces
        // it, and an explicit TEMPLATE_TYPE option replaces that if the config sets one.
        int templateType = SessionSetup.defaults().repeatingConfig.templateType;
        if (defaultSetup != null) {
            templateType = defaultSetup.repeatingConfig.templateType;
            // Device state callbacks from the default setup go into captureRequests and session
            // state callbacks go into outputTargets. Each list skips a callback that is already
            // present.
            for (CameraDevice.StateCallback stateCallback : (List<CameraDevice.StateCallback>) defaultSetup.deviceStateCallbacks) {
                ArrayList arrayList = camera2ConfigBuilder.captureRequests;
                if (!arrayList.contains(stateCallback)) {
                    arrayList.add(stateCallback);
                }
            }
            for (CameraCaptureSession.StateCallback stateCallback2 : (List<CameraCaptureSession.StateCallback>) defaultSetup.sessionStateCallbacks) {
                ArrayList arrayList2 = camera2ConfigBuilder.outputTargets;
                if (!arrayList2.contains(stateCallback2)) {
                    arrayList2.add(stateCallback2);
                }
            }
            camera2ConfigBuilder.sessionCallbacks.addAllCallbacks(defaultSetup.repeatingConfig.captureCallbacks);
            baseOptions = defaultSetup.repeatingConfig.options;
        }
        ReferenceCounter sessionConfigParams = camera2ConfigBuilder.sessionCallbacks;
        // Replaces the options with a fresh OptionMap copied from the base options. The casts to
        // OptionMap further down rely on this assignment.
        sessionConfigParams.options = OptionMap.copyOf(baseOptions);
        if (config instanceof PreviewSettings) {
            Rational rational = PreviewHdrNet.ASPECT_RATIO;
            // Applies to preview configs only, and only when the quirk is present. A size whose
            // reduced ratio differs from PreviewHdrNet.ASPECT_RATIO gets an extra TONEMAP_MODE
            // option; for example, 1920x1080 reduces to 16:9 before the comparison.
            if (((PreviewPixelHDRnetQuirk) AppBootstrap.instance.get(PreviewPixelHDRnetQuirk.class)) != null) {
                Rational rational2 = PreviewHdrNet.ASPECT_RATIO;
                if (!rational2.equals(new Rational(size.getWidth(), size.getHeight()))) {
                    OptionMap optionMap = OptionMap.create();
                    optionMap.putOptional(Camera2Keys.toOption(CaptureRequest.TONEMAP_MODE), 2);
                    sessionConfigParams.addOptions(new Camera2Keys(18, ImmutableMap.from(optionMap)));
                }
            }
        }
        int intValue = ((Integer) config.retrieveOption(Camera2Keys.TEMPLATE_TYPE, Integer.valueOf(templateType))).intValue();
        sessionConfigParams.templateType = intValue;
        // Config-supplied callbacks are added after the default setup's ones. A missing option
        // falls back to a no-op callback, so each list gains an entry unless an equal one is
        // already there.
        CameraDevice.StateCallback stateCallback3 = (CameraDevice.StateCallback) config.retrieveOption(Camera2Keys.STATE_CALLBACK, new NoOpCameraStateCallback());
        ArrayList arrayList3 = camera2ConfigBuilder.captureRequests;
        if (!arrayList3.contains(stateCallback3)) {
            arrayList3.add(stateCallback3);
        }
        CameraCaptureSession.StateCallback stateCallback4 = (CameraCaptureSession.StateCallback) config.retrieveOption(Camera2Keys.SESSION_CALLBACK, new SessionStateCallback());
        ArrayList arrayList4 = camera2ConfigBuilder.outputTargets;
        if (!arrayList4.contains(stateCallback4)) {
            arrayList4.add(stateCallback4);
        }
        // The capture callback is wrapped once, and that same wrapper is registered on the
        // repeating request and in sessionStates.
        CaptureCallbackWrapper captureCallbackWrapper = new CaptureCallbackWrapper((CameraCaptureSession.CaptureCallback) config.retrieveOption(Camera2Keys.CAPTURE_CALLBACK, new NoOpCaptureCallback()));
        sessionConfigParams.addCallback(captureCallbackWrapper);
        ArrayList arrayList5 = camera2ConfigBuilder.sessionStates;
        if (!arrayList5.contains(captureCallbackWrapper)) {
            arrayList5.add(captureCallbackWrapper);
        }
        // A mode of 0 is never written, so the request keeps whatever the base options held for
        // that key.
        int videoStabilization = config.getVideoStabilizationMode();
        if (videoStabilization != 0) {
            ((OptionMap) sessionConfigParams.options).putOptional(DataReader.VIDEO_STABILIZATION_MODE, Integer.valueOf(videoStabilization));
        }
        int previewStabilization = config.getPreviewStabilizationMode();
        if (previewStabilization != 0) {
            ((OptionMap) sessionConfigParams.options).putOptional(DataReader.PREVIEW_STABILIZATION_MODE, Integer.valueOf(previewStabilization));
        }
        OptionMap optionMap2 = OptionMap.create();
        optionMap2.putOptional(Camera2Keys.PHYSICAL_CAMERA_ID, (String) config.retrieveOption(Camera2Keys.PHYSICAL_CAMERA_ID, null));
        // A missing request id defaults to -1. getClass() throws NullPointerException if the
        // stored value is null.
        Long l = (Long) config.retrieveOption(Camera2Keys.REQUEST_ID, -1L);
        l.getClass();
        optionMap2.putOptional(Camera2Keys.REQUEST_ID, l);
        sessionConfigParams.addOptions(optionMap2);
        // Options taken from the config itself are added last, after the physical camera id and
        // the request id.
        sessionConfigParams.addOptions(Camera2Keys.captureRequestOptions((OptionSource) config));
        return camera2ConfigBuilder;
    }

    /** Error listener of the session; released when a newer session replaces it. */
    public PendingClose releasable;

    /** Adds a surface as an output of the session (no surface group). */
    public final void addSurface(SurfaceProviderBase surface, DataModel dynamicRange, int mirrorMode) {
        // Delegates with group id -1, so a null dynamicRange fails here the same way it does in
        // addOutputSurface.
        addOutputSurface(surface, dynamicRange, -1);
    }

    /** Adds options to the session's repeating request. */
    public final void addCaptureStage(OptionSource options) {
        this.sessionCallbacks.addOptions(options);
    }

    /**
     * Has the same effect as addCaptureStage: both add to the repeating request's options.
     */
    public final void addSessionOptions(OptionSource cameraCallbackMap) {
        this.sessionCallbacks.addOptions(cameraCallbackMap);
    }

    /**
     * A null dataModel fails through Checks.failNull and adds nothing. Otherwise the output joins
     * sessionSet and the surface joins the repeating request's surface set, which as a HashSet
     * ignores a surface added twice.
     */
    public final void addOutputSurface(SurfaceProviderBase surface, DataModel dataModel, int groupId) {
        SessionOutput.Builder outputBuilder = SessionOutput.builder(surface);
        if (dataModel != null) {
            outputBuilder.helper = dataModel;
            outputBuilder.surfaceGroupId = groupId;
            SessionOutput output = outputBuilder.finish();
            this.sessionSet.add(output);
            ((HashSet) this.sessionCallbacks.surfaces).add(surface);
            return;
        }
        Checks.failNull("Null dynamicRange");
    }

    /**
     * Each list is copied into a new ArrayList, so later builder calls do not change the lists of
     * a SessionSetup already built. The repeating config comes from
     * sessionCallbacks.buildConfig().
     */
    public final SessionSetup build() {
        return new SessionSetup(new ArrayList(this.sessionSet), new ArrayList(this.captureRequests), new ArrayList(this.outputTargets), new ArrayList(this.sessionStates), this.sessionCallbacks.buildConfig(), this.listener, this.inputConfig, this.callback);
    }
}
