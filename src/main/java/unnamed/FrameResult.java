package unnamed;

import android.view.Surface;

/**
 * The outcome of a surface handed to the camera (FrameRequest.provideSurface): the surface and a
 * result code (SURFACE_USED_SUCCESSFULLY when the camera used it and gave it back).
 */
public final class FrameResult {
    public static final int SURFACE_USED_SUCCESSFULLY = 0;
    public static final int REQUEST_CANCELLED = 1;

    public final int resultCode;
    public final Surface surface;

    public FrameResult(int resultCode, Surface surface) {
        this.resultCode = resultCode;
        this.surface = surface;
    }
}
