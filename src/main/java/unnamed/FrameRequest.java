package unnamed;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;

/**
 * A request of the camera for an input surface of a surface processor (Gateway): a preview or a
 * capture stream (isPreview) of a size. provideSurface answers it; once the camera no longer
 * uses the surface, release() hands a FrameResult to the release callback on its executor.
 */
public final class FrameRequest {
    public final boolean isPreview;
    public final Size size;
    public Surface surface;
    public Executor executor;
    public Consumer2 releaseCallback;

    public FrameRequest(boolean isPreview, Size size) {
        this.isPreview = isPreview;
        this.size = size;
    }

    public void provideSurface(Surface surface, Executor executor, Consumer2 releaseCallback) {
        this.surface = surface;
        this.executor = executor;
        this.releaseCallback = releaseCallback;
    }

    /** The camera is done with the surface: the release callback runs once. */
    public void release() {
        Consumer2 callback = this.releaseCallback;
        Surface used = this.surface;
        if (callback == null) {
            return;
        }
        this.releaseCallback = null;
        Runnable task = () -> callback.accept(new FrameResult(FrameResult.SURFACE_USED_SUCCESSFULLY, used));
        if (this.executor != null) {
            this.executor.execute(task);
        } else {
            task.run();
        }
    }
}
