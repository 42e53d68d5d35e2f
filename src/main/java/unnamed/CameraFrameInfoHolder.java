/*
 * Wraps a camera image so that its width and height come from the given size and its timestamp
 * from the given capture state. Format, image info, the media image and closing all pass straight
 * to the wrapped image.
 */
package unnamed;

import android.media.Image;
import android.util.Size;

import androidx.camera.core.ImageInfo;

/**
 * A camera image shown with a size and capture details of its own; closing it closes the wrapped
 * image.
 */
public final class CameraFrameInfoHolder implements CameraImage {
    public final CameraImage image;
    public final Size size;
    public final WrappedSource info;

    public CameraFrameInfoHolder(CameraImage image, Size size, WrappedSource info) {
        this.image = image;
        this.size = size;
        this.info = info;
    }

    @Override
    public void close() {
        image.close();
    }

    @Override
    public int getWidth() {
        return size.getWidth();
    }

    @Override
    public int getHeight() {
        return size.getHeight();
    }

    @Override
    public int getFormat() {
        return image.getFormat();
    }

    @Override
    public ImageInfo getImageInfo() {
        return image.getImageInfo();
    }

    @Override
    public Image getImage() {
        return image.getImage();
    }

    @Override
    public CameraImageInfo getInfo() {
        // The timestamp is read once here, so the returned info keeps this value even if the
        // capture state changes later.
        long timestamp = info.captureState.getTimestampNanos();
        return () -> timestamp;
    }
}
