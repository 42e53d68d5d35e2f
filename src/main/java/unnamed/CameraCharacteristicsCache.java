/*
 * Caches camera characteristics by camera id, so the platform is asked for an id's characteristics
 * only until one lookup succeeds. The create method picks a camera-manager implementation by API
 * level, and getCameraCharacteristics wraps and stores each result in the shared map, taking the
 * map's lock around the lookup, fetch and store.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;
import android.os.Handler;
import android.util.ArrayMap;

public final class CameraCharacteristicsCache {
    public final ArrayMap characteristicsCache;
    public final ActionRunnable cameraManager;

    public CameraCharacteristicsCache(ActionRunnable cameraManager) {
        // Initial capacity of 4 is only a sizing hint; the map grows as more ids are stored.
        characteristicsCache = new ArrayMap(4);
        this.cameraManager = cameraManager;
    }

    public static CameraCharacteristicsCache create(Context context, Handler handler) {
        int sdkVersion = Build.VERSION.SDK_INT;
        ActionRunnable baseCamera2Ops;
        // Branches run from the newest API level down; only the branch below API 28 uses the
        // handler, so on newer devices the handler argument is ignored.
        if (sdkVersion >= 30) {
            baseCamera2Ops = new CameraManagerApi30(context, null);
        } else if (sdkVersion >= 29) {
            baseCamera2Ops = new Camera2Wrapper(context, null);
        } else if (sdkVersion >= 28) {
            baseCamera2Ops = new CameraManagerApi28(context, null);
        } else {
            baseCamera2Ops = new ActionRunnable(context, new CameraServiceHandler(handler));
        }
        return new CameraCharacteristicsCache(baseCamera2Ops);
    }

    public final CameraCharacteristicsWrapper getCameraCharacteristics(String id) throws CameraAccessFailure {
        // Holding the map's lock makes the get-then-put one step, so concurrent callers for the
        // same id get one shared wrapper.
        synchronized (characteristicsCache) {
            CameraCharacteristicsWrapper wrapper = (CameraCharacteristicsWrapper) characteristicsCache.get(id);
            if (wrapper == null) {
                try {
                    CameraCharacteristics raw = cameraManager.getCharacteristics(id);
                    wrapper = new CameraCharacteristicsWrapper(raw, id);
                    characteristicsCache.put(id, wrapper);
                } catch (AssertionError error) {
                    throw new CameraAccessFailure(error.getMessage(), error);
                }
            }
            return wrapper;
        }
    }
}
