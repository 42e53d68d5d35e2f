/*
 * Renders text as a QR code bitmap with ZXing, optionally with the text drawn as a caption above
 * the code. It also writes a bitmap to a shared PNG in the app cache and exposes it through a
 * FileProvider URI. Both renderers encode with UTF-8, copy the bit matrix pixel by pixel into an
 * RGB_565 bitmap, and log the error and return null when encoding fails.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.EnumMap;
import java.util.logging.Level;

public abstract class QrCodeUtils {

    /**
     * Encodes at 512 by 512 with ZXing's default quiet-zone margin, then scales the result to 1024
     * by 1024 with filtering.
     */
    public static Bitmap createQrBitmap(String code) {
        MultiFormatWriter barcodeWriter = new MultiFormatWriter();
        Bitmap imageBitmap = null;
        try {
            EnumMap<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix finalBitMatrix = barcodeWriter.encode(code, BarcodeFormat.QR_CODE, 512, 512, hints);
            int w = finalBitMatrix.getWidth();
            int h = finalBitMatrix.getHeight();
            imageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    int pixel = finalBitMatrix.get(i, j) ? -16777216 : -1;
                    imageBitmap.setPixel(i, j, pixel);
                }
            }
            return Bitmap.createScaledBitmap(imageBitmap, 1024, 1024, true);
        }
        catch (WriterException ex) {
            InventApp.logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return imageBitmap;
    }

    /**
     * Tworzy QR Code wraz z etykietą.
     */
    public static Bitmap createQrWithLabel(int width, int height, String code) {
        // the code is square: both sides take the smaller of width and 5/6 of height
        int width2 = width;
        // Integer division: a height of 360 gives 300, so with width 300 the code is 300 by 300,
        // and a width of 400 would be cut to 300.
        int height2 = height * 5 / 6;
        Bitmap imageBitmap = null;
        if (width2 > height2) {
            width2 = height2;
        } else if (height2 > width2) {
            height2 = width2;
        }
        try {
            EnumMap<EncodeHintType, Object> map = new EnumMap<>(EncodeHintType.class);
            // A zero margin removes the quiet zone, so the code fills its square.
            map.put(EncodeHintType.MARGIN, 0);
            map.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            MultiFormatWriter barcodeWriter = new MultiFormatWriter();
            BitMatrix finalBitMatrix = barcodeWriter.encode(code, BarcodeFormat.QR_CODE, width2, height2, map);
            int w = finalBitMatrix.getWidth();
            int h = finalBitMatrix.getHeight();
            imageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            for (int i = 0; i < w; i++) {
                for (int j = 0; j < h; j++) {
                    int pixel = finalBitMatrix.get(i, j) ? -16777216 : -1;
                    imageBitmap.setPixel(i, j, pixel);
                }
            }
        }
        catch (WriterException ex) {
            InventApp.logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        Bitmap bmp = imageBitmap;
        if (bmp == null) {
            return null;
        }
        // The caption band is one sixth of the code height: a 300-pixel-high code gets 50 pixels,
        // which makes the result 300 by 350.
        int n = bmp.getHeight() / 6;

        width = bmp.getWidth();
        height = bmp.getHeight() + n;
        Bitmap resultBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(resultBmp);
        canvas.drawColor(Color.WHITE);
        Paint paint1 = new Paint();
        paint1.setColor(Color.BLACK);

        // the label font is 36 for a 300 wide code and scales with the width
        int bmpWidth = bmp.getWidth();
        int textSize = 36;
        if (bmpWidth != 300) {
            Decimal defaultValue = MoneyConstants.ZERO;
            // For width 450 the ratio is 1.5 and the size is 54; intValue drops any fraction.
            textSize = new BigDecimal(36).multiply(new Decimal(bmpWidth).divide(new Decimal(300), 4, 5).toBigDecimal()).add(BigDecimal.ZERO).intValue();
        }
        paint1.setTextSize(textSize);

        paint1.setTypeface(Typeface.DEFAULT_BOLD);
        paint1.setAntiAlias(true);
        float textWidth = paint1.measureText(code);
        // Centres the caption; text wider than the bitmap starts at the left edge and runs past
        // the right edge.
        float textX = ((width - textWidth) / 2.0F);
        if (textX < 0) {
            textX = 0;
        }

        // The baseline sits at nine tenths of the band (45 for a 50-pixel band), and the code is
        // drawn just below the band.
        canvas.drawText(code, textX, n * 9 / 10.0F, paint1);
        canvas.drawBitmap(bmp, 0, n, null);

        return resultBmp;
    }

    /**
     * Always writes the same file name, so each call replaces the previous image. The authority is
     * the package name plus ".provider" and must match a FileProvider configured for this cache
     * path, otherwise getUriForFile throws IllegalArgumentException.
     */
    public static Uri saveBitmapToUri(Bitmap b, Context context) {

        File folder = new File(context.getCacheDir(),
                "images");
        Uri uri = null;
        try {
            folder.mkdirs();
            File file = new File(folder, "shared_image.png");
            FileOutputStream out = new FileOutputStream(
                    file);

            // The quality argument has no effect for PNG, which is lossless.
            b.compress(
                    Bitmap.CompressFormat.PNG,
                    90, out);
            out.flush();
            out.close();

            uri = FileProvider
                    .getUriForFile(
                            context,
                            context.getApplicationContext().getPackageName()
                                    + ".provider", file);
        } catch (IOException ex) {
            // After an I/O failure the returned URI stays null.
            InventApp.logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return uri;
    }
}
