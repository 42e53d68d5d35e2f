package unnamed;

import android.media.Image;

import androidx.camera.core.ImageProxy;

/**
 * A camera image with its capture details. By default the timestamp is the one of the underlying
 * media image (0 without one).
 */
public interface CameraImage extends ImageProxy, ImageHolder {
    default CameraImageInfo getInfo() {
        Image image = getImage();
        long timestamp = image != null ? image.getTimestamp() : 0L;
        return () -> timestamp;
    }
}
