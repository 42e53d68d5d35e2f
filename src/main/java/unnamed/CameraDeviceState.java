package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * State of one camera device as the camera layer drives it: the internal state (see stateName),
 * the last device error, the open/close flags of the open-configure-close step and the requests
 * waiting for the device. All calls run on executor. No camera device is opened here: a request
 * to open moves the state on and waits for the device to report back.
 */
public final class CameraDeviceState {
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_RELEASED = 2;
    public static final int STATE_RELEASING = 3;
    public static final int STATE_PENDING_OPEN = 4;
    public static final int STATE_CLOSING = 5;
    public static final int STATE_REOPENING_QUIRK = 6;
    public static final int STATE_REOPENING = 7;
    public static final int STATE_OPENED = 8;
    public static final int STATE_OPENING = 9;
    public static final int STATE_CONFIGURED = 10;

    public final String cameraId;
    public final Executor executor;
    public int cameraState = STATE_INITIALIZED;
    public int errorCode;
    public boolean openInProgress;
    public boolean closeInProgress;
    public boolean cameraAvailable = true;
    public final ArrayList pendingRequests = new ArrayList();
    public final StateHandler stateHandler = new StateHandler(this);
    public final RetryHandler retryHandler = new RetryHandler(this);

    public CameraDeviceState(String cameraId, Executor executor) {
        this.cameraId = cameraId;
        this.executor = executor;
    }

    public static String stateName(int state) {
        switch (state) {
            case STATE_INITIALIZED: return "INITIALIZED";
            case STATE_RELEASED: return "RELEASED";
            case STATE_RELEASING: return "RELEASING";
            case STATE_PENDING_OPEN: return "PENDING_OPEN";
            case STATE_CLOSING: return "CLOSING";
            case STATE_REOPENING_QUIRK: return "REOPENING_QUIRK";
            case STATE_REOPENING: return "REOPENING";
            case STATE_OPENED: return "OPENED";
            case STATE_OPENING: return "OPENING";
            case STATE_CONFIGURED: return "CONFIGURED";
            default: return "null";
        }
    }

    /** Name of a CameraDevice.StateCallback error code. */
    public static String errorName(int errorCode) {
        switch (errorCode) {
            case 0: return "ERROR_NONE";
            case 1: return "ERROR_CAMERA_IN_USE";
            case 2: return "ERROR_MAX_CAMERAS_IN_USE";
            case 3: return "ERROR_CAMERA_DISABLED";
            case 4: return "ERROR_CAMERA_DEVICE";
            case 5: return "ERROR_CAMERA_SERVICE";
            default: return "UNKNOWN ERROR";
        }
    }

    public final void log(String message, Throwable throwable) {
        String text = String.format("{%s} %s", toString(), message);
        if (throwable == null) {
            Log.d("Camera2CameraImpl", text);
        } else {
            Log.d("Camera2CameraImpl", text, throwable);
        }
    }

    public final void setState(int state) {
        log("Transitioning camera internal state: " + stateName(this.cameraState) + " --> " + stateName(state), null);
        this.cameraState = state;
    }

    /** Opens the camera when it is available; otherwise waits for it in PENDING_OPEN. */
    public final void tryOpenCamera(boolean fromScheduledCameraReopen) {
        if (!fromScheduledCameraReopen) {
            this.stateHandler.cancelled = false;
        }
        if (!this.cameraAvailable) {
            log("No cameras available. Waiting for available camera before opening camera.", null);
            setState(STATE_PENDING_OPEN);
            return;
        }
        forceOpenCamera(fromScheduledCameraReopen);
    }

    public final void forceOpenCamera(boolean fromScheduledCameraReopen) {
        log("Attempting to force open the camera.", null);
        if (!fromScheduledCameraReopen) {
            this.errorCode = 0;
        }
        setState(STATE_OPENING);
    }

    /** The open-configure-close step has finished with the device open. */
    public final void finishOpen() {
        this.errorCode = 0;
        setState(STATE_OPENED);
    }

    public final void closeCamera(boolean abortInFlightCaptures) {
        log("Closing camera.", null);
        this.pendingRequests.clear();
        setState(this.cameraState == STATE_RELEASING ? STATE_RELEASED : STATE_INITIALIZED);
    }

    /** Opens again after a retry delay, while the camera is still OPENING. */
    public final void retryOpen() {
        if (this.cameraState == STATE_OPENING) {
            log("Retrying to open the camera.", null);
            tryOpenCamera(true);
        }
    }

    @Override
    public final String toString() {
        return "Camera@" + Integer.toHexString(hashCode()) + "[id=" + this.cameraId + "]";
    }

    /** Runs the scheduled reopen of a camera in REOPENING. */
    public static final class StateHandler {
        public final CameraDeviceState camera;
        public boolean cancelled;

        public StateHandler(CameraDeviceState camera) {
            this.camera = camera;
        }

        public final void trigger() {
            CameraDeviceState camera = this.camera;
            camera.executor.execute(() -> {
                if (!this.cancelled && (camera.cameraState == STATE_REOPENING || camera.cameraState == STATE_REOPENING_QUIRK)) {
                    camera.tryOpenCamera(true);
                }
            });
        }
    }

    /** Retries the open after a device error: reopens through REOPENING. */
    public static final class RetryHandler {
        public final CameraDeviceState camera;

        public RetryHandler(CameraDeviceState camera) {
            this.camera = camera;
        }

        public final void retry() {
            this.camera.setState(STATE_REOPENING);
            this.camera.stateHandler.trigger();
        }
    }
}
