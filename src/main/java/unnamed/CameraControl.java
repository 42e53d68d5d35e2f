package unnamed;

/**
 * The camera-interop control (Camera2CameraControl): capture options set by the app are applied to
 * the camera's control (controlImpl) while it is active. completer waits for the options to take
 * effect; pendingUpdate is set when an update must be requested once the control becomes active;
 * executor runs the follow-up.
 */
public final class CameraControl {
    public boolean active;
    public boolean pendingUpdate;
    public Object completer;
    public Object controlImpl;
    public Object executor;

    public CameraControl(Object controlImpl, Object executor) {
        this.controlImpl = controlImpl;
        this.executor = executor;
    }
}
