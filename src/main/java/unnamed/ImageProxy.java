package unnamed;

import android.media.Image;

/**
 * One image of the camera layer: size, format, planes, metadata and the platform image; closing
 * it gives the image back.
 */
public interface ImageProxy extends AutoCloseable {
    @Override
    void close();

    int getWidth();

    int getHeight();

    int getFormat();

    /** The planes of the image; each plane is a ViewStateHolder wrapping a platform Image.Plane. */
    ViewStateHolder[] getPlanes();

    Metrics getImageInfo();

    Image getImage();
}
