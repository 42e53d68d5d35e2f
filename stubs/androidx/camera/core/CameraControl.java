// Stand-in for androidx.camera.core.CameraControl (CameraX core, not served). There is no torch
// on this machine; the request completes at once.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {
    default ListenableFuture<Void> enableTorch(boolean torch) {
        return new ImmediateFuture<>(null);
    }
}
