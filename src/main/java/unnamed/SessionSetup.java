package unnamed;

import android.hardware.camera2.params.InputConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Session configuration of a camera use case: its outputs (SessionOutput), the camera device,
 * session and capture callbacks, the repeating request, the error listener, an optional
 * reprocessing input and the session callback. Built by Camera2ConfigBuilder.
 */
public class SessionSetup {
    public final List outputs;
    public final List deviceStateCallbacks;
    public final List sessionStateCallbacks;
    public final List captureCallbacks;
    public final ReferenceCounter.CaptureRequestSpec repeatingConfig;
    public final SessionListener errorListener;
    public final InputConfiguration inputConfiguration;
    public final SessionCallback sessionCallback;

    public SessionSetup(List outputs, List deviceStateCallbacks, List sessionStateCallbacks, List captureCallbacks, ReferenceCounter.CaptureRequestSpec repeatingConfig, SessionListener errorListener, InputConfiguration inputConfiguration, SessionCallback sessionCallback) {
        this.outputs = outputs;
        this.deviceStateCallbacks = Collections.unmodifiableList(deviceStateCallbacks);
        this.sessionStateCallbacks = Collections.unmodifiableList(sessionStateCallbacks);
        this.captureCallbacks = Collections.unmodifiableList(captureCallbacks);
        this.repeatingConfig = repeatingConfig;
        this.errorListener = errorListener;
        this.inputConfiguration = inputConfiguration;
        this.sessionCallback = sessionCallback;
    }

    /** An empty configuration: no outputs or callbacks, default request template. */
    public static SessionSetup defaults() {
        return new SessionSetup(new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(), new ReferenceCounter().build(), null, null, null);
    }
}
