/*
 * Abstract holder for camera capture session setup: an InputConfiguration, a listener and a
 * callback, plus collections of sessions, callbacks, capture requests, output targets and states.
 * It has no behaviour; callers fill the public fields.
 */
package unnamed;

import android.hardware.camera2.params.InputConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public abstract class CaptureSessionConfig {
    public SessionListener listener;
    public InputConfiguration inputConfig;
    public SessionCallback callback;

    public final LinkedHashSet sessionSet = new LinkedHashSet();

    public final ReferenceCounter sessionCallbacks = new ReferenceCounter();

    public final ArrayList captureRequests = new ArrayList();

    public final ArrayList outputTargets = new ArrayList();

    public final ArrayList sessionStates = new ArrayList();
}
