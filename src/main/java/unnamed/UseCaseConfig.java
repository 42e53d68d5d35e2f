package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A camera capture session as a use case asks for it: its surfaces, the device and session state
 * callbacks, the capture callbacks, the repeating capture request, and three optional parts (an
 * error listener, an input configuration and a postview surface).
 */
public final class UseCaseConfig {
    /** A session with no surfaces, callbacks or options. */
    public static final UseCaseConfig DEFAULT = new UseCaseConfig(new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(),
            new CaptureConfig(new ArrayList(), ImmutableMap.empty(), -1, new ArrayList(), false, TagBundle.EMPTY, null), null, null, null);

    public final List surfaces;
    public final List deviceStateCallbacks;
    public final List sessionStateCallbacks;
    public final List captureCallbacks;
    public final CaptureConfig repeatingCaptureConfig;
    public final Object errorListener;
    public final Object inputConfiguration;
    public final Object postviewSurface;

    public UseCaseConfig(List surfaces, List deviceStateCallbacks, List sessionStateCallbacks, List captureCallbacks, CaptureConfig repeatingCaptureConfig, Object errorListener, Object inputConfiguration, Object postviewSurface) {
        this.surfaces = surfaces;
        this.deviceStateCallbacks = deviceStateCallbacks;
        this.sessionStateCallbacks = sessionStateCallbacks;
        this.captureCallbacks = captureCallbacks;
        this.repeatingCaptureConfig = repeatingCaptureConfig;
        this.errorListener = errorListener;
        this.inputConfiguration = inputConfiguration;
        this.postviewSurface = postviewSurface;
    }

    public final List getSurfaces() {
        return Collections.unmodifiableList(this.surfaces);
    }
}
