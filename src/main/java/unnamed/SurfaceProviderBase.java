package unnamed;

import android.util.Size;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * A surface that the camera draws into, given on demand (provideSurface). It keeps its size and
 * format and a count of its users; once released (releaseSurface) with no user left it is closed
 * and gives no surface any more.
 */
public abstract class SurfaceProviderBase {
    public static final Size DEFAULT_SIZE = new Size(0, 0);

    public final Object lock = new Object();
    public final Size size;
    public final int format;
    public int useCount;
    public boolean closed;

    public SurfaceProviderBase(Size size, int format) {
        this.size = size;
        this.format = format;
    }

    /** The future of the surface, as the subclass obtains it. */
    public abstract ListenableFuture provideSurface();

    /** The surface, or a failed future when this surface is already closed. */
    public final ListenableFuture getSurface() {
        synchronized (this.lock) {
            if (this.closed) {
                return new ImmediateValueFuture(1, new IllegalStateException("DeferrableSurface already closed."));
            }
        }
        return provideSurface();
    }

    public final void incrementUseCount() {
        synchronized (this.lock) {
            if (this.closed) {
                throw new IllegalStateException("Cannot begin use on a closed surface.");
            }
            this.useCount++;
        }
    }

    public final void decrementUseCount() {
        synchronized (this.lock) {
            if (this.useCount == 0) {
                throw new IllegalStateException("Decrementing use count occurs more times than incrementing");
            }
            this.useCount--;
        }
    }

    /** Closes the surface; users that still hold it keep it until they are done. */
    public final void releaseSurface() {
        synchronized (this.lock) {
            this.closed = true;
        }
    }
}
