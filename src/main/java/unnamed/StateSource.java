package unnamed;

/**
 * Observable state of a camera (opening, open, closing ...), as CameraSession.getState gives it.
 * Nothing in the app reads it; it is handed on unchanged.
 */
public interface StateSource {
}
