package unnamed;

import android.graphics.Point;

/** A detected barcode: raw text, value type, format bit and its corner points in the image. */
public final class BarcodeData {
    public String rawValue;
    public int valueType;
    public int format;
    public Point[] cornerPoints;
}
