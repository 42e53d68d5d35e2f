package unnamed;

/**
 * A reopen of a camera scheduled after an error (ControlRunnable kind 4): skipped once closing is
 * set; otherwise the host's camera is opened again if one is available, or closed.
 */
public final class CameraEventTask {
    public final Object host;
    public boolean closing;

    public CameraEventTask(CameraHost host) {
        this.host = host;
    }
}
