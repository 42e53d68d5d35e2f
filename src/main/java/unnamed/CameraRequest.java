package unnamed;

import android.util.Size;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * The camera side of a stream's surface whose Surface comes later from a provider: getFuture
 * completes with it. A consumer links to it once (surfaceOutput); while linked the surface counts
 * one more user (validateNotUsed / start), given back when the consumer releases it (finish).
 */
public final class CameraRequest extends SurfaceProviderBase {
    public final SettableFutureHandle futureHandle = new SettableFutureHandle();
    public final WeakRefFuture future;
    public SurfaceOutput surfaceOutput;
    public Object result;

    public CameraRequest(Size size, int format) {
        super(size, format);
        this.future = new WeakRefFuture(this.futureHandle);
        this.futureHandle.completer = this.future;
        this.futureHandle.tag = "SettableFuture size: " + size + " hashCode: " + hashCode();
    }

    @Override
    public final ListenableFuture provideSurface() {
        return this.future;
    }

    public final ListenableFuture getFuture() {
        return getSurface();
    }

    /** The provider's surface: completes getFuture. */
    public final boolean setSurface(Object surface) {
        this.result = surface;
        return this.futureHandle.set(surface);
    }

    /** Counts one more user; fails when the surface is already closed. */
    public final void validateNotUsed() throws CameraException {
        try {
            start();
        } catch (IllegalStateException e) {
            throw new CameraException("Cannot begin use on a closed surface.");
        }
    }

    public final void start() {
        incrementUseCount();
    }

    public final void finish() {
        decrementUseCount();
    }
}
