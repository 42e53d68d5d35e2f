package unnamed;

/**
 * Rotation settings of a use case's output: the target rotation (a Surface rotation constant) and
 * the mirror mode the output is drawn with.
 */
public interface ScreenConfig {
    int getTargetRotation();

    int getSensorRotation();
}
