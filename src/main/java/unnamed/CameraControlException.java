package unnamed;

/** A camera control operation that could not be done (camera inactive, request cancelled). */
public class CameraControlException extends Exception {
    public CameraControlException(String message) {
        super(message);
    }
}
