/*
 * Runnable that installs a new completer on a CameraControl and asks the control to apply its
 * updated options. A completer that is still pending is failed with a CameraControlException
 * first, so only the newest caller waits. The update request is sent only while the control is
 * active; otherwise pendingUpdate stays true. Both mode values run the same steps.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

public final class ControlUpdateTask implements Runnable {

    public final int mode;
    public final CameraControl control;
    public final Completer callback;

    public ControlUpdateTask(CameraControl control, Completer completer, int i) {
        this.mode = i;
        this.control = control;
        this.callback = completer;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (mode) {
        
            case 0: {
                CameraControl control = this.control;
                // Set before anything else; it is cleared only after an update request has
                // actually been sent.
                control.pendingUpdate = true;
                CameraControlException cameraControlException = new CameraControlException("Camera2CameraControl was updated with new options.");
                // The earlier caller is told its request was replaced rather than being left
                // waiting.
                Completer completer = (Completer) control.completer;
                if (completer != null) {
                    completer.setException(cameraControlException);
                    control.completer = null;
                }
                control.completer = this.callback;
                if (control.active) {
                    ((CameraControl2) control.controlImpl).requestUpdate().addListener(new ControlRunnable(1, control), (ControlCallback) control.executor);
                    control.pendingUpdate = false;
                    return;
                }
                // Inactive control: the new completer stays stored and pendingUpdate stays true.
                return;
            }
            default: {
                CameraControl control = this.control;
                control.pendingUpdate = true;
                CameraControlException cameraControlException = new CameraControlException("Camera2CameraControl was updated with new options.");
                Completer completer = (Completer) control.completer;
                if (completer != null) {
                    completer.setException(cameraControlException);
                    control.completer = null;
                }
                control.completer = this.callback;
                if (control.active) {
                    ((CameraControl2) control.controlImpl).requestUpdate().addListener(new ControlRunnable(1, control), (ControlCallback) control.executor);
                    control.pendingUpdate = false;
                    return;
                }
                return;
            }
        }
    }
}
