package unnamed;

/**
 * Fixed facts about one camera that the camera layer asks for: the way its lens faces (0 front,
 * 1 back) and the rotation of its sensor relative to a display rotation.
 */
public interface SessionInfo {
    int getLensFacing();

    /** Sensor rotation in degrees relative to the given Surface rotation constant. */
    int getRotationDegrees(int relativeRotation);
}
