package unnamed;

/**
 * Provider of the process-wide camera instance; lock is the lock held while its initialization is
 * set up.
 */
public final class CameraManager {
    public final Object lock = new Object();
}
