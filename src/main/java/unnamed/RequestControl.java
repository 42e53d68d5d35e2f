package unnamed;

/**
 * Control of a camera's requests (zoom, focus, torch), as CameraSession.getRequest gives it.
 * Nothing in the app calls it; it is handed on unchanged.
 */
public interface RequestControl {
}
