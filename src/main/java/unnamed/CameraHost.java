package unnamed;

/** The camera a scheduled reopen acts on (ControlRunnable kind 4). */
public final class CameraHost {
    public final CameraDeviceState camera;

    public CameraHost(CameraDeviceState camera) {
        this.camera = camera;
    }

    /** Whether a camera is available to open. */
    public boolean hasCamera() {
        return camera.cameraAvailable;
    }
}
