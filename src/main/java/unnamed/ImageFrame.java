package unnamed;

import androidx.camera.core.ImageProxy;

/** One image taken from an image reader (a camera frame); closing it gives it back to the reader. */
public interface ImageFrame extends ImageProxy, CameraImage {
}
