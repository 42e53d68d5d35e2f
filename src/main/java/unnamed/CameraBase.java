package unnamed;

/**
 * A camera the app's use cases are bound to: gives the facts about it.
 */
public interface CameraBase {
    SessionInfo getSessionConfig();
}
