package unnamed;

import android.graphics.Rect;
import android.hardware.camera2.TotalCaptureResult;

/**
 * Zoom of a camera: its range, the sensor region a zoom crops to, the capture options that apply
 * the zoom, and the capture results that confirm it.
 */
public interface ZoomImpl {
    float getMinZoom();

    float getMaxZoom();

    Rect getCropRegion();

    void resetZoom();

    void onCaptureResult(TotalCaptureResult totalCaptureResult);

    void addCaptureOptions(UseCaseBuilder useCaseBuilder);
}
