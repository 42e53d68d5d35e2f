package unnamed;

/**
 * A surface of the camera layer can no longer be used (it was closed) or linked.
 */
public final class CameraException extends Exception {
    public CameraException(String message) {
        super(message);
    }
}
