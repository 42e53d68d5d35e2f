/*
 * Renders a label template into a bitmap. Both render forms end in the second one, which scales
 * every element by widthPx over the template width. It draws fixed text, field values and lines
 * directly, and hands barcode and QR elements to drawCode, which encodes them with ZXing and
 * paints the module matrix pixel by pixel.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Draws a label template into a white bitmap, black on white, with field values from a
 * {@link ProductLabelResolver}. The bitmap is widthPx wide; its height keeps the label's
 * proportions.
 */
public final class BitmapRenderer {
    private BitmapRenderer() {
    }

    public static Bitmap render(Context context, MultiRoleHandler templateData, int widthPx, Typeface typeface, ProductLabelResolver resolver) {
        return render(PathUtils.templateOf(templateData), widthPx, typeface, resolver);
    }

    public static Bitmap render(LabelTemplate template, int widthPx, Typeface typeface, ProductLabelResolver resolver) {
        // Pixels per template unit: a template 200 wide drawn at 400 px gives 2, so a template
        // height of 150 becomes 300 px. The height is kept at 1 or more so createBitmap gets a
        // valid size.
        float scale = widthPx / template.width;
        int heightPx = Math.max(1, Math.round(template.height * scale));
        Bitmap bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTypeface(typeface != null ? typeface : Typeface.DEFAULT);

        for (LabelTemplate.Element element : template.elements) {
            float x = element.x * scale;
            float y = element.y * scale;
            switch (element.kind) {
                case LabelTemplate.TEXT:
                case LabelTemplate.FIELD: {
                    String text = element.kind == LabelTemplate.TEXT ? element.text : resolver.resolve(element.field);
                    // The element's height is the font size, so a height of 10 at scale 2 gives 20
                    // px text; ascent is negative, so subtracting it puts the baseline below the
                    // top y.
                    paint.setTextSize(element.height * scale);
                    // y is the top of the text line
                    canvas.drawText(text, x, y - paint.ascent(), paint);
                    break;
                }
                case LabelTemplate.BARCODE:
                case LabelTemplate.QR: {
                    String code = resolver.resolve(element.field);
                    int w = Math.max(1, Math.round(element.width * scale));
                    int h = Math.max(1, Math.round(element.height * scale));
                    // A null or empty code draws nothing and leaves the w by h area blank.
                    if (code != null && !code.isEmpty()) {
                        drawCode(canvas, paint, code, element.kind == LabelTemplate.QR, x, y, w, h);
                    }
                    break;
                }
                case LabelTemplate.LINE:
                    // Lines are filled rectangles at least one pixel in each direction, so a
                    // zero-thickness line still shows.
                    canvas.drawRect(x, y, x + Math.max(1f, element.width * scale), y + Math.max(1f, element.height * scale), paint);
                    break;
            }
        }
        return bitmap;
    }

    private static void drawCode(Canvas canvas, Paint paint, String code, boolean qr, float x, float y, int w, int h) {
        com.google.zxing.common.BitMatrix matrix;
        try {
            java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.EnumMap<>(com.google.zxing.EncodeHintType.class);
            if (qr) {
                // Only QR codes get the UTF-8 hint, so their non-ASCII text is encoded in that
                // charset; Code 128 gets no character set.
                hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
            }
            matrix = new com.google.zxing.MultiFormatWriter().encode(code,
                    qr ? com.google.zxing.BarcodeFormat.QR_CODE : com.google.zxing.BarcodeFormat.CODE_128, w, h, hints);
        } catch (com.google.zxing.WriterException | IllegalArgumentException e) {
            // When encoding fails, the error is logged and only this element is skipped; the rest
            // of the label still renders.
            InventApp.logger.logError(java.util.logging.Level.WARNING, e.getMessage(), e);
            return;
        }
        // The matrix is already in pixels at the requested size, so each set module is filled as a
        // one-pixel square offset from the element's position.
        for (int row = 0; row < matrix.getHeight(); row++) {
            for (int col = 0; col < matrix.getWidth(); col++) {
                if (matrix.get(col, row)) {
                    canvas.drawRect(x + col, y + row, x + col + 1, y + row + 1, paint);
                }
            }
        }
    }
}
