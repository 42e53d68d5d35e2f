/*
 * Delivers one CameraCaptureSession state callback as a Runnable, so it can be posted to an
 * executor; the code given at construction picks which callback method receives the session. Codes
 * 0 to 4 map to onActive, onClosed, a DeviceUtils notification, onConfigured and onReady; any
 * other code, negative ones included, calls onConfigureFailed.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

public final class SessionStateDispatch implements Runnable {
    public final int code;
    public final SessionCallbackHolder callbacks;
    public final CameraCaptureSession session;

    public SessionStateDispatch(SessionCallbackHolder stateCallback, CameraCaptureSession session, int code) {
        this.code = code;
        this.callbacks = stateCallback;
        this.session = session;
    }

    @Override
    public final void run() {
        // The callback is read from the holder when the task runs, not when it was built.
        switch (this.code) {
            case 0: {
                this.callbacks.callback.onActive(this.session);
                break;
            }
            case 1: {
                this.callbacks.callback.onClosed(this.session);
                break;
            }
            case 2: {
                DeviceUtils.notifySessionEvent(this.callbacks.callback, this.session);
                break;
            }
            case 3: {
                this.callbacks.callback.onConfigured(this.session);
                break;
            }
            case 4: {
                this.callbacks.callback.onReady(this.session);
                break;
            }
            default: {
                this.callbacks.callback.onConfigureFailed(this.session);
            }
        }
    }
}
