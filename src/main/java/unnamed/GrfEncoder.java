package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stores the bitmap on a ZPL printer as the graphic INVENTBITMAP.GRF (~DG, one bit per dot,
 * 1 = black, rows padded to whole bytes, hex encoded). A pixel is black when it is opaque and
 * darker than mid grey.
 */
public final class GrfEncoder implements ImageEncoder {
    @Override
    public void encodeRaster(BitmapSource source, ByteArrayOutputStream out) throws IOException {
        Bitmap bitmap = (Bitmap) source.value;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bytesPerRow = (width + 7) / 8;
        StringBuilder hex = new StringBuilder(bytesPerRow * height * 2);
        for (int y = 0; y < height; y++) {
            for (int byteIndex = 0; byteIndex < bytesPerRow; byteIndex++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = byteIndex * 8 + bit;
                    value <<= 1;
                    if (x < width) {
                        int pixel = bitmap.getPixel(x, y);
                        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                        if (Color.alpha(pixel) > 127 && luminance < 128) {
                            value |= 1;
                        }
                    }
                }
                hex.append(Character.toUpperCase(Character.forDigit(value >> 4, 16)));
                hex.append(Character.toUpperCase(Character.forDigit(value & 0x0F, 16)));
            }
        }
        String header = "~DGR:INVENTBITMAP.GRF," + (bytesPerRow * height) + "," + bytesPerRow + ",";
        out.write(header.getBytes(StandardCharsets.US_ASCII));
        out.write(hex.toString().getBytes(StandardCharsets.US_ASCII));
    }
}
