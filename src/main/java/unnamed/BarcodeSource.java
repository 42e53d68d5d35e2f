package unnamed;

import android.graphics.Point;
import android.graphics.Rect;
/**
 * A detected barcode as the camera scanner reports it: its text, value type, format and position.
 */
public interface BarcodeSource {
    String rawValue();

    int valueType();

    int getFormat();

    Rect boundingBox();

    Point[] cornerPoints();
}
