package unnamed;

import android.graphics.Point;
import android.graphics.Rect;

/** A barcode found in an image: its text, its format and value type, and where it lies. */
public interface ViewCommand {
    Rect getBoundingBox();

    Point[] getCornerPoints();

    int getFormat();

    String getText();

    int getValueType();
}
