package unnamed;

/**
 * Gives the default configuration of a use case of the given capture type and capture mode.
 */
public interface CameraFactory {
    OptionSource get(UseCaseType captureType, int captureMode);
}
