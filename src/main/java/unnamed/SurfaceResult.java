package unnamed;

import android.view.Surface;

/** Outcome of a surface request: code (0 used, 1 request cancelled, 3 surface provided twice ...) and the surface. */
public final class SurfaceResult {
    public final int code;
    public final Surface surface;

    public SurfaceResult(int code, Surface surface) {
        this.code = code;
        this.surface = surface;
    }
}
