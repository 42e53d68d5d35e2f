package unnamed;

import android.graphics.Rect;
import android.util.Size;
import android.view.Surface;

/**
 * Request of a use case's output for a surface (handed to the surface provider, a
 * ResultCallback5): the size wanted, the camera, the crop rect and rotation of the frames, and the
 * camera-side surface (surface) that completes once the provider gives its Surface (source).
 */
public final class PipelineOutput implements ResultPayload {
    public final Size size;
    public final CameraSession camera;
    public final boolean expectsViewTransform;
    public final SurfaceBufferSource source;
    public final SurfaceOrBufferFrame surface;
    public Rect cropRect;
    public int rotationDegrees;
    public int mirrorMode;

    public PipelineOutput(Size size, CameraSession camera, boolean expectsViewTransform) {
        this.size = size;
        this.camera = camera;
        this.expectsViewTransform = expectsViewTransform;
        this.source = new SurfaceBufferSource();
        this.surface = new SurfaceOrBufferFrame(this.source, size);
    }

    /** The provider's Surface for this request. */
    public final boolean provideSurface(Surface surface) {
        return this.source.provideSurface(surface);
    }

    /** The provider gives no Surface: the camera side of the request fails. */
    public final boolean willNotProvideSurface() {
        return this.source.willNotProvideSurface();
    }

    public final void updateTransformation(Rect cropRect, int rotationDegrees, int mirrorMode) {
        this.cropRect = cropRect;
        this.rotationDegrees = rotationDegrees;
        this.mirrorMode = mirrorMode;
    }
}
