/*
 * Declares a camera session built on CameraBase and StateCallbackHost, exposing its config and
 * info, active and ready checks, state, request control, a tracker, a callback, pause and enable
 * switches, and item lists.
 */
package unnamed;

import java.util.ArrayList;

public interface CameraSession extends CameraBase, StateCallbackHost {
    @Override
    SessionInfo getSessionConfig();

    boolean isActive();

    void setCallback(ActionHandler actionHandler);

    StateSource getState();

    RequestControl getRequest();

    CameraConfigKeys getTracker();

    void setPaused(boolean z);

    void setItems(ArrayList collection);

    void addItems(ArrayList collection);

    boolean isReady();

    void setEnabled(boolean z);

    SessionInfo getSessionInfo();
}
