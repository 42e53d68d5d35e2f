package unnamed;

import android.media.ImageReader;

import java.util.concurrent.Executor;

/**
 * The ImageReader listener of a ResolverHelper reader: each new image is announced to the
 * callback on the given executor, unless the reader was discarded (active) meanwhile.
 */
public final class ReaderListenerAdapter implements ImageReader.OnImageAvailableListener {
    public final ResolverHelper source;
    public final Executor executor;
    public final ImageAvailableCallback callback;

    public ReaderListenerAdapter(ResolverHelper source, Executor executor, ImageAvailableCallback callback) {
        this.source = source;
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        this.executor.execute(() -> {
            synchronized (this.source.extra) {
                if (this.source.active) {
                    return;
                }
            }
            this.callback.onImageAvailable(this.source);
        });
    }
}
