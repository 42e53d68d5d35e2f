package unnamed;

import java.util.ArrayList;

/**
 * A capture session of the camera as its state callbacks see it: open between onOpened and
 * onClosed (isActive), with the deferred surfaces (SurfaceProviderBase) it was configured with,
 * all guarded by lock.
 */
public class CaptureSessionHandle {
    public final Object lock = new Object();
    public ArrayList deferredSurfaces;
    public boolean opened;
    public boolean closed;

    public boolean isActive() {
        synchronized (this.lock) {
            return this.opened && !this.closed;
        }
    }

    public void debugLog(String message) {
        Logger3.debug("CaptureSession", "[" + this + "] " + message);
    }
}
