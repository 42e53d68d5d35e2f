package unnamed;

/**
 * The one lock of the list synchronizations started from the settings (download and update of
 * the lists): locked while one runs; the next waits until tryLock succeeds.
 */
public final class SyncLock {
    public static volatile boolean locked;

    private SyncLock() {
    }

    /** Takes the lock when it is free; false while another synchronization holds it. */
    public static synchronized boolean tryLock() {
        if (locked) {
            return false;
        }
        locked = true;
        return true;
    }
}
