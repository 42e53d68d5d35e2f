// Stand-in for androidx.camera.core.impl.Quirk (CameraX core, not served): marker of a device
// quirk.
package androidx.camera.core.impl;

public interface Quirk {
}
