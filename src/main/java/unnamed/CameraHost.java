package unnamed;

/** The camera a scheduled reopen acts on (ControlRunnable kind 4). */
public final class CameraHost {
    public final CameraFragment2 camera;

    public CameraHost(CameraFragment2 camera) {
        this.camera = camera;
    }

    /** Whether a camera is available to open. */
    public boolean hasCamera() {
        return camera.cameraAvailable;
    }
}
