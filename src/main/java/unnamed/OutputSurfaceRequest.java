package unnamed;

import android.view.Surface;

import java.util.concurrent.Executor;

/**
 * An output surface handed to a surface processor (Gateway) to draw into. getSurface gives the
 * surface and keeps the listener that is told (close()) when the owner takes it back.
 */
public final class OutputSurfaceRequest {
    public final Surface surface;
    public Executor executor;
    public Consumer2 closeListener;
    public boolean closed;

    public OutputSurfaceRequest(Surface surface) {
        this.surface = surface;
    }

    public Surface getSurface(Executor executor, Consumer2 closeListener) {
        this.executor = executor;
        this.closeListener = closeListener;
        return this.surface;
    }

    /** The owner takes the surface back: the listener runs once, on its executor. */
    public void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        Consumer2 listener = this.closeListener;
        if (listener == null) {
            return;
        }
        if (this.executor != null) {
            this.executor.execute(() -> listener.accept(this));
        } else {
            listener.accept(this);
        }
    }
}
