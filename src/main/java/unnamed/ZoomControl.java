/*
 * Picks a zoom implementation from the camera's characteristics, seeds a state tracker and an
 * observable from it, and registers a zoom listener on the camera control.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;
import android.util.Range;

public final class ZoomControl {
    public final sk cameraControl;
    public boolean enabled = false;
    public final f33 zoomStateTracker;
    public final d33 zoomImpl;
    public final ObservableBase zoomLiveData;
    public final ZoomStateListener zoomInputListener = new ZoomStateListener(this);

    public ZoomControl(sk cameraControl, CameraCharacteristicsWrapper cameraCharacteristics, WorkExecutor executor) {
        this.cameraControl = cameraControl;
        d33 zoomImpl = null;
        // The ratio-based implementation is used when the device reports a zoom ratio range.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Range range = null;
            try {
                range = (Range) cameraCharacteristics.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE);
            } catch (AssertionError e) {
                Logger3.error("ZoomControl", "AssertionError, fail to get camera characteristic.", e);
            }
            if (range != null) {
                zoomImpl = new ZoomImplRatio(cameraCharacteristics);
            }
        }
        // Reached below Android R, or when no zoom ratio range was reported.
        if (zoomImpl == null) {
            zoomImpl = new ZoomImplLegacy(24, cameraCharacteristics);
        }
        this.zoomImpl = zoomImpl;
        this.zoomStateTracker = new f33(this.zoomImpl.j(), this.zoomImpl.D());
        // Called before the four tracker reads that build the initial observable value.
        this.zoomStateTracker.e();
        this.zoomLiveData = new ObservableBase(new sd(this.zoomStateTracker.d(), this.zoomStateTracker.b(), this.zoomStateTracker.c(), this.zoomStateTracker.a()));
        // Registered last, after every field is assigned, because the listener holds this
        // instance.
        cameraControl.c(this.zoomInputListener);
    }
}
