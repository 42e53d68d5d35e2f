package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Writes the bitmap held by a BitmapSource (its value) in a printer graphics format.
 */
public interface ImageEncoder {
    void encodeRaster(BitmapSource bitmap, ByteArrayOutputStream out) throws IOException, AppException3;
}
