/*
 * Tracks whether one camera id is available, using CameraManager availability callbacks and
 * ignoring events for any other id. When that camera becomes available again and the controller's
 * cameraState equals 4, it asks the controller to try opening the camera with false.
 */
package unnamed;

import android.hardware.camera2.CameraManager;

public final class CameraAvailabilityCallback extends CameraManager.AvailabilityCallback {
    /**
     * Starts as true, so the camera counts as available until an unavailable event for its id
     * arrives.
     */
    public boolean mCameraAvailable = true;
    public final String mCameraId;
    public final CameraDeviceState controller;

    public CameraAvailabilityCallback(CameraDeviceState controller, String cameraId) {
        this.controller = controller;
        this.mCameraId = cameraId;
    }

    @Override // android.hardware.camera2.CameraManager.AvailabilityCallback
    public final void onCameraAvailable(String str) {
        if (this.mCameraId.equals(str)) {
            this.mCameraAvailable = true;
            if (this.controller.cameraState == 4) {
                this.controller.tryOpenCamera(false);
            }
        }
    }

    @Override // android.hardware.camera2.CameraManager.AvailabilityCallback
    public final void onCameraUnavailable(String str) {
        if (this.mCameraId.equals(str)) {
            this.mCameraAvailable = false;
        }
    }
}
