package unnamed;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.TotalCaptureResult;
import android.util.ArrayMap;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Control of one camera: its characteristics, the capture callbacks and result listeners
 * registered with it, the capture requests submitted, focus and metering (previewControl) and
 * how many use cases use it.
 */
public final class CameraControl2 {
    public final CameraCharacteristicsWrapper characteristics;
    public final CameraExecutor executor;
    public final CallbackRegistry callbackRegistry = new CallbackRegistry();
    public final ListenerSet resultListeners = new ListenerSet();
    public final ZoomHolder zoomControl;
    public final SessionFlags sessionFlags = new SessionFlags();
    public final ArrayList submittedRequests = new ArrayList();
    public FocusController previewControl;
    public long sequence;
    public int useCount;

    public CameraControl2(CameraCharacteristicsWrapper characteristics, CameraExecutor executor) {
        this.characteristics = characteristics;
        this.executor = executor;
        this.zoomControl = new ZoomHolder(characteristics);
        this.previewControl = new FocusController(this, executor);
    }

    /** True when the result belongs to the given frame or a later one. */
    public static boolean hasFrameNumber(TotalCaptureResult result, long frameNumber) {
        return result != null && result.getFrameNumber() >= frameNumber;
    }

    /** The AE mode to use: the preferred one when the camera has it, else ON (1), else OFF. */
    public static Integer resolveAeMode(CameraCharacteristicsWrapper characteristics, int preferred) {
        int[] modes = (int[]) characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
        if (modes == null || modes.length == 0) {
            return 0;
        }
        for (int mode : modes) {
            if (mode == preferred) {
                return preferred;
            }
        }
        for (int mode : modes) {
            if (mode == 1) {
                return 1;
            }
        }
        return modes[0];
    }

    /** The AF mode to use: the preferred one when the camera has it, else OFF (0). */
    public int resolveAfMode(int preferred) {
        int[] modes = (int[]) characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        if (modes == null) {
            return 0;
        }
        for (int mode : modes) {
            if (mode == preferred) {
                return preferred;
            }
        }
        return 0;
    }

    public synchronized long incrementSequence() {
        return ++sequence;
    }

    public void addResultListener(Object listener) {
        synchronized (resultListeners) {
            ((HashSet) resultListeners.listeners).add(listener);
        }
    }

    public void submitCaptureRequests(List requests) {
        synchronized (submittedRequests) {
            submittedRequests.addAll(requests);
        }
    }

    /** Applies the current settings to the repeating request; done at once here. */
    public ListenableFuture requestUpdate() {
        return Futures.immediateFuture(null);
    }

    public ListenableFuture getCameraTask() {
        return Futures.immediateFuture(null);
    }

    /** Capture result callbacks of the repeating request (e.g. the flash mode one). */
    public final ArrayList captureCallbacks = new ArrayList();
    public boolean torchEnabled;

    public void addCallback(Object callback) {
        synchronized (captureCallbacks) {
            captureCallbacks.add(callback);
        }
    }

    public void enableTorch(boolean enable) {
        torchEnabled = enable;
    }

    public synchronized void incrementUseCount() {
        useCount++;
    }

    public synchronized void decrementUseCount() {
        if (useCount == 0) {
            throw new IllegalStateException("Decrementing use count occurs more times than incrementing");
        }
        useCount--;
    }

    public void setActive(boolean active) {
        previewControl.active = active;
    }

    /** The capture callbacks of the camera and the executor each one runs on. */
    public static final class CallbackRegistry {
        public final Object callbacks = new HashSet();
        public final Object executors = new ArrayMap();
    }

    public static final class ListenerSet {
        public final Object listeners = new HashSet();
    }

    public static final class SessionFlags {
        public boolean flag;

        public void setFlag(boolean flag) {
            this.flag = flag;
        }
    }

    /** The zoom of the camera: zoomImpl gives the crop region (the whole sensor without zoom). */
    public static final class ZoomHolder {
        public final CropRegion zoomImpl;

        public ZoomHolder(CameraCharacteristicsWrapper characteristics) {
            this.zoomImpl = new CropRegion(characteristics);
        }
    }

    public static final class CropRegion {
        public final CameraCharacteristicsWrapper characteristics;

        public CropRegion(CameraCharacteristicsWrapper characteristics) {
            this.characteristics = characteristics;
        }

        public Rect getCropRegion() {
            Rect sensor = (Rect) characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            return sensor != null ? new Rect(sensor) : new Rect();
        }
    }
}
