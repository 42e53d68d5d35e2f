/*
 * Surface provider built from either a ready Surface or a SurfaceBufferSource, with kind recording
 * which. provideSurface returns an immediate future for a Surface and the source's own future for
 * a SurfaceBufferSource.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.util.Size;
import android.view.Surface;

public final class SurfaceOrBufferFrame extends SurfaceProviderBase {
    public final int kind;
    public final Object source;

    public SurfaceOrBufferFrame(Surface surface) {
        // With no size given, the default size and format 0 are passed to the base.
        super(DEFAULT_SIZE, 0);
        kind = 0;
        source = surface;
    }
    public SurfaceOrBufferFrame(Surface surface, Size size, int size2) {
        super(size, size2);
        kind = 0;
        source = surface;
    }
    public SurfaceOrBufferFrame(SurfaceBufferSource surface, Size rawInputSize) {
        super(rawInputSize, ImageFormat.PRIVATE);
        kind = 1;
        source = surface;
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture provideSurface() {
        switch (kind) {
            case 0 -> {
                return Futures.immediateFuture((Surface) source);
            }
            default -> {
                return ((SurfaceBufferSource) source).surfaceFuture;
            }
        }
    }
}
