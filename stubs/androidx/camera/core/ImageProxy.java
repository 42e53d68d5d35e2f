// Stand-in for androidx.camera.core.ImageProxy (CameraX core, not served): one camera frame.
package androidx.camera.core;

import android.media.Image;

public interface ImageProxy extends AutoCloseable {
    @Override
    void close();

    int getWidth();

    int getHeight();

    int getFormat();

    ImageInfo getImageInfo();

    Image getImage();
}
