package unnamed;

import android.view.Surface;

import java.util.concurrent.Executor;

/** A source of camera images in the manner of an ImageReader; every call is passed to the reader. */
public interface ImageReaderSource {
    ImageFrame acquireLatestImage2();

    ImageFrame acquireNextImage2();

    void close();

    void discard();

    int getHeight2();

    int getImageFormat2();

    int getMaxImages2();

    Surface getSurface();

    int getWidth2();

    void setOnImageAvailableListener2(ImageAvailableCallback callback, Executor executor);
}
