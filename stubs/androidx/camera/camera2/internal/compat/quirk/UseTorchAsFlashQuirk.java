// Stand-in for androidx.camera.camera2.internal.compat.quirk.UseTorchAsFlashQuirk (CameraX camera2, not served):
// a device quirk; the stand-in camera loads no quirks.
package androidx.camera.camera2.internal.compat.quirk;

import androidx.camera.core.impl.Quirk;

public class UseTorchAsFlashQuirk implements Quirk {
}
