// Stand-in for androidx.camera.core.SurfaceRequest (CameraX core, not served). The stand-in
// camera never requests a surface.
package androidx.camera.core;

public final class SurfaceRequest {
}
