package pl.com.galnolix.android.inventapp;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/** Pictures of printed codes for the stand-in camera to see (drawn with zxing). */
public final class ScanPictures {
    private ScanPictures() {
    }

    /** The code printed in the given symbology, black on white with its quiet zone. */
    public static Bitmap printed(String code, BarcodeFormat format) throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(code, format, 400, 200);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** The picture with a band across its middle wiped out, as a torn or smudged label. */
    public static Bitmap damaged(Bitmap picture) {
        Bitmap copy = picture.copy(Bitmap.Config.ARGB_8888, true);
        for (int y = 0; y < copy.getHeight(); y++) {
            for (int x = copy.getWidth() * 2 / 5; x < copy.getWidth() * 3 / 5; x++) {
                copy.setPixel(x, y, Color.WHITE);
            }
        }
        return copy;
    }
}
