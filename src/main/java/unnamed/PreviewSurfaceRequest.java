package unnamed;

import android.util.Size;

/**
 * A request of the camera for a preview surface of a resolution; completer is completed once the
 * request is answered (or dropped), complete marks it done.
 */
public final class PreviewSurfaceRequest {
    public final Size resolution;
    public final SettableFutureHandle completer;
    public boolean completed;

    public PreviewSurfaceRequest(Size resolution, SettableFutureHandle completer) {
        this.resolution = resolution;
        this.completer = completer;
    }

    public void complete() {
        completed = true;
    }
}
