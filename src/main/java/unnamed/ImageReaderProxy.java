package unnamed;

import android.view.Surface;

import java.util.concurrent.Executor;

/** A source of camera images (in the manner of an ImageReader): its surface, its format and size, and its images. */
public interface ImageReaderProxy {
    Surface getSurface();

    CameraImage getImageInfo();

    int getImageFormat2();

    int getWidth2();

    int getHeight2();

    int getMaxImages2();

    CameraImage acquireNextImage2();

    void setOnImageAvailableListener2(ImageAvailableListener listener, Executor executor);

    void discard();

    void close();
}
