package unnamed;

import android.view.Surface;

import com.google.common.util.concurrent.SettableFuture;

/**
 * Request for a surface that a consumer (a preview view) fills in: surfaceFuture completes with
 * the surface the consumer provides, or fails when the request is given up.
 */
public final class SurfaceBufferSource {
    public final SettableFuture surfaceFuture = SettableFuture.create();

    public final boolean provideSurface(Surface surface) {
        return this.surfaceFuture.set(surface);
    }

    public final boolean willNotProvideSurface() {
        return this.surfaceFuture.setException(new IllegalStateException("Surface request will not complete."));
    }
}
