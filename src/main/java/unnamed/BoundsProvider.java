package unnamed;

import android.graphics.Rect;

/**
 * Source of a detected barcode: getBounds returns its bounding box, refresh updates the bounds,
 * getFormat and getValueType give its format and value type codes.
 */
public interface BoundsProvider {
    Rect getBounds();

    void refresh();

    int getFormat();

    int getValueType();
}
