/*
 * Pairs one camera's platform characteristics with its id and reads single keys from them.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

/** The characteristics of one camera, by id. */
public final class CameraCharacteristicsWrapper {
    public final CameraCharacteristics characteristics;
    public final String cameraId;

    public CameraCharacteristicsWrapper(CameraCharacteristics characteristics, String cameraId) {
        this.characteristics = characteristics;
        this.cameraId = cameraId;
    }

    public Object get(CameraCharacteristics.Key key) {
        // Reads are serialized on this wrapper's monitor. A key the camera does not report yields
        // null, which callers must check.
        synchronized (this) {
            return this.characteristics.get(key);
        }
    }
}
