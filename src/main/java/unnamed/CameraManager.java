package unnamed;

/**
 * Provider of the process-wide camera instance; a is the lock held while its initialization is
 * set up.
 */
public final class CameraManager {
    public final Object a = new Object();
}
