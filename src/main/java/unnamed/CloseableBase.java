package unnamed;

import android.os.OperationCanceledException;

import androidx.concurrent.futures.ResolvableFuture;
import androidx.core.util.Consumer;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Executor;

/**
 * Hands the images of a reader to an analyzer. Subclasses decide which images are passed on
 * (offer) and which are dropped; startFuture runs the analyzer on one image on its executor.
 * While not opened, no image reaches the analyzer.
 */
public abstract class CloseableBase implements ImageAvailableListener {
    public volatile boolean opened;
    public volatile Executor analyzerExecutor;
    public volatile Consumer analyzer;

    /** Takes the next image from the reader, or null. */
    public abstract ImageHolder getSource(ImageReaderProxy reader);

    /** Offers an image: it is analyzed, kept for later, or closed. */
    public abstract void offer(ImageHolder image);

    /** Releases what is kept for later. */
    public abstract void close();

    @Override
    public void onImageAvailable(ImageReaderProxy reader) {
        try {
            ImageHolder image = getSource(reader);
            if (image != null) {
                offer(image);
            }
        } catch (IllegalStateException e) {
            android.util.Log.e("ImageAnalysisAnalyzer", "Failed to acquire image.", e);
        }
    }

    public final void setAnalyzer(Executor executor, Consumer analyzer) {
        synchronized (this) {
            if (analyzer == null) {
                close();
            }
            this.analyzerExecutor = executor;
            this.analyzer = analyzer;
        }
    }

    /**
     * Runs the analyzer on the holder's image on the analyzer executor. The future fails when no
     * analyzer is set or when this was closed before the analyzer ran.
     */
    public final ListenableFuture startFuture(CallbackHolder holder) {
        Executor executor;
        Consumer analyzer;
        synchronized (this) {
            executor = this.analyzerExecutor;
            analyzer = this.analyzer;
        }
        if (executor == null || analyzer == null || !this.opened) {
            return new ImmediateValueFuture(1, new OperationCanceledException("No analyzer or executor currently set."));
        }
        ResolvableFuture future = ResolvableFuture.create();
        executor.execute(() -> {
            if (!this.opened) {
                future.setException(new OperationCanceledException("ImageAnalysis is detached"));
                return;
            }
            try {
                analyzer.accept(holder);
                future.set(null);
            } catch (Throwable e) {
                future.setException(e);
            }
        });
        return future;
    }
}
