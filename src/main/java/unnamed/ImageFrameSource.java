package unnamed;

import android.view.Surface;

import java.util.concurrent.Executor;

/**
 * Interface with a Surface, ImageFrame accessors and a listener registered with an executor.
 */
public interface ImageFrameSource {
    int b();

    int c();

    void close();

    Surface getSurface();

    ImageFrame i();

    int j();

    void l();

    void o(ImageFrameSourceListener listener, Executor executor);

    int p();

    ImageFrame r();
}
