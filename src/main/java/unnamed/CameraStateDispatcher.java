/*
 * Runnable that delivers one camera device state change to the held callback: type 0 calls
 * onClosed, 1 calls onDisconnected and any other value calls onOpened. The callback field must
 * hold a CameraDevice.StateCallback, or run fails with ClassCastException.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;

public final class CameraStateDispatcher implements Runnable {
    public final CallbackHolder callbacks;
    public final CameraDevice device;
    public final int type;

    public CameraStateDispatcher(CallbackHolder callbackHolder, CameraDevice cameraDevice, int type) {
        this.type = type;
        this.callbacks = callbackHolder;
        this.device = cameraDevice;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                ((CameraDevice.StateCallback) this.callbacks.callback).onClosed(this.device);
                return;
            case 1:
                ((CameraDevice.StateCallback) this.callbacks.callback).onDisconnected(this.device);
                return;
            default:
                ((CameraDevice.StateCallback) this.callbacks.callback).onOpened(this.device);
                return;
        }
    }
}
