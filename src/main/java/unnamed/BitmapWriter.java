package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the Bitmap held by a BitmapSource as a one-bit raster: rows top to bottom, most
 * significant bit first, each row padded to whole bytes. A set bit is a white dot (a pixel that is
 * transparent or at least mid grey), a cleared bit a black one.
 */
public final class BitmapWriter {
    private BitmapWriter() {
    }

    public static void write(BitmapSource source, OutputStream out) throws IOException {
        Bitmap bitmap = (Bitmap) source.value;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bytesPerRow = (width + 7) / 8;
        int[] pixels = new int[width];
        byte[] row = new byte[bytesPerRow];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
            java.util.Arrays.fill(row, (byte) 0);
            for (int x = 0; x < width; x++) {
                int pixel = pixels[x];
                int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                if (Color.alpha(pixel) <= 127 || luminance >= 128) {
                    row[x / 8] |= (byte) (1 << (7 - (x % 8)));
                }
            }
            // the padding bits of a row stay white
            for (int x = width; x < bytesPerRow * 8; x++) {
                row[x / 8] |= (byte) (1 << (7 - (x % 8)));
            }
            out.write(row);
        }
    }
}
