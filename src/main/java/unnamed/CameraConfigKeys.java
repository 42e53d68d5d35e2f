package unnamed;

/**
 * Extended configuration of a camera, as CameraSession.getTracker gives it. Nothing in the app
 * reads it; it is handed on unchanged.
 */
public interface CameraConfigKeys {
}
