/*
 * Wraps a ScreenFlashUi so that a pending clear is carried out under a private lock. clear goes
 * through completePendingClear, which clears the wrapped UI only when a clear is pending, logs
 * when there is nothing to do, and always resets the pending flag. waitForLock lets a caller wait
 * until any thread inside that locked section has left it.
 */
package unnamed;

import kotlin.Unit;

public final class ScreenFlashWrapper implements ScreenFlashUi {
    public final ScreenFlashUi screenFlash;
    public final Object lock = new Object();
    /**
     * Read and written only while holding lock.
     */
    public boolean screenFlashPending;

    public ScreenFlashWrapper(ScreenFlashUi screenFlashUi) {
        this.screenFlash = screenFlashUi;
    }

    public final void completePendingClear() {
        synchronized (this.lock) {
            if (this.screenFlashPending) {
                ScreenFlashUi screenFlashUi = this.screenFlash;
                Unit unit;
                if (screenFlashUi != null) {
                    screenFlashUi.clear();
                    unit = Unit.INSTANCE;
                } else {
                    unit = null;
                }
                // unit stays null only when the wrapped UI is null, which is logged as an error
                // rather than thrown.
                if (unit == null) {
                    Logger3.error("ScreenFlashWrapper", "completePendingScreenFlashClear: screenFlash is null!");
                }
            } else {
                Logger3.warn("ScreenFlashWrapper", "completePendingScreenFlashClear: none pending!");
            }
            // Reset in every path, including the error and warning paths.
            this.screenFlashPending = false;
        }
    }

    // Blocks until no other thread holds the lock.
    public final void waitForLock() {
        synchronized (this.lock) {
        }
    }

    @Override
    public final void clear() {
        completePendingClear();
    }
}
