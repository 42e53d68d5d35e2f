package unnamed;

/**
 * Callback object of the camera layer whose role depends on kind: kind 1 belongs to a
 * CameraSessionManager (owner) and stands for its sessions' callbacks; other kinds are attached
 * to a CaptureSessionConfig as its session callback.
 */
public final class SessionCallback {
    public final int kind;
    public final Object owner;

    public SessionCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
