package unnamed;

import android.util.Size;
import android.view.SurfaceView;

/**
 * The state of a preview drawn into a SurfaceView: the request being served, its listener, the
 * size the surface was asked for and whether the surface already has it.
 */
public final class SurfaceViewImpl {
    public final Holder surfaceHolder = new Holder();
    public boolean pendingRequest;
    public PreviewSurfaceRequest request;
    public SurfaceReleaseListener callback;
    public Size surfaceSize;
    public Size currentSize;
    public boolean surfaceReady;

    /** Drops the request being served; its listener is told the surface is released. */
    public void reset() {
        if (request != null && !request.completed) {
            request.complete();
            request.completer.set(null);
        }
        if (callback != null) {
            callback.onSurfaceReleased();
        }
        request = null;
        callback = null;
    }

    /** True when the surface exists with the requested size. */
    public boolean hasSurface() {
        return surfaceReady && surfaceSize != null && surfaceSize.equals(currentSize);
    }

    public static final class Holder {
        public SurfaceView surfaceView;
    }
}
