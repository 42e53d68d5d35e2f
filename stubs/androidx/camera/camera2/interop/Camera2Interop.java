// Stand-in for androidx.camera.camera2.interop.Camera2Interop (CameraX camera2, not served): the
// extender records capture request options on a use case builder; the stand-in camera ignores
// them.
package androidx.camera.camera2.interop;

import android.hardware.camera2.CaptureRequest;

public final class Camera2Interop {
    private Camera2Interop() {
    }

    public static final class Extender<T> {
        public Extender(Object baseBuilder) {
        }

        public <ValueT> Extender<T> setCaptureRequestOption(CaptureRequest.Key<ValueT> key, ValueT value) {
            return this;
        }
    }
}
