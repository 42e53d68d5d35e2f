// Stand-in for androidx.camera.core.Camera (CameraX core, not served): the camera a bind returns.
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();
}
