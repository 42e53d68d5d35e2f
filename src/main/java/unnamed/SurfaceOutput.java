package unnamed;

import android.util.Size;
import android.view.Surface;

import com.google.common.util.concurrent.SettableFuture;

/**
 * A Surface handed to a consumer (a surface processor), with its format, size and the transforms
 * of its frames (primary and, for a dual output, secondary). The owner asks the consumer to give
 * it back (release); when the consumer closes it, releasable.future completes and the owner lets
 * go of it.
 */
public final class SurfaceOutput {
    public final Surface surface;
    public final int format;
    public final Size size;
    public final ResultFactory primary;
    public final ResultFactory secondary;
    public final CloseSignal releasable = new CloseSignal();
    /** Set by the consumer: run when the owner asks it to give the surface back. */
    public Runnable closeRequestListener;
    public boolean closeRequested;

    public SurfaceOutput(Surface surface, int format, Size size, ResultFactory primary, ResultFactory secondary) {
        this.surface = surface;
        this.format = format;
        this.size = size;
        this.primary = primary;
        this.secondary = secondary;
    }

    /** The consumer is done with the surface. */
    public final void close() {
        this.releasable.future.set(null);
    }

    /** The owner asks the consumer to stop using the surface and close it. */
    public final void release() {
        Runnable listener;
        synchronized (this) {
            if (this.closeRequested) {
                return;
            }
            this.closeRequested = true;
            listener = this.closeRequestListener;
        }
        if (listener != null) {
            listener.run();
        }
    }

    /** Completes once the output is closed. */
    public static final class CloseSignal {
        public final SettableFuture future = SettableFuture.create();
    }
}
