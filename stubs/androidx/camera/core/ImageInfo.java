// Stand-in for androidx.camera.core.ImageInfo (CameraX core, not served).
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
