/*
 * Adapts an android.media.Image to ImageFrame by passing close, size, format and the image itself
 * through to it. The image info is a new lambda on each call that answers 0.
 */
package unnamed;

import android.media.Image;

import androidx.camera.core.ImageInfo;

/** An android.media.Image as an ImageFrame. */
public final class WrappedImage implements ImageFrame {
    public final Image image;

    public WrappedImage(Image image) {
        this.image = image;
    }

    @Override
    public void close() {
        // Once closed, the Image's data must not be used again.
        this.image.close();
    }

    @Override
    public int getWidth() {
        return this.image.getWidth();
    }

    @Override
    public int getHeight() {
        return this.image.getHeight();
    }

    @Override
    public int getFormat() {
        return this.image.getFormat();
    }

    @Override
    public ImageInfo getImageInfo() {
        return () -> 0;
    }

    @Override
    public Image getImage() {
        return this.image;
    }
}
