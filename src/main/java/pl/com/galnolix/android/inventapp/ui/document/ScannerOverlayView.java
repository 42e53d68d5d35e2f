/*
 * Draws a scanner frame overlay: a mask over everything outside frame, four corner brackets on its
 * edges, and a cross of four short lines around its centre. Corners and lines pulse in opacity.
 * Nothing is drawn until setFrame supplies a non-empty rectangle, and each draw advances the pulse
 * and schedules a redraw of the frame area 60 ms later.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ScannerOverlayView extends View {

    // animation alpha table
    public static final int[] alphaTable = {0, 31, 63, 95, 127, 159, 191, 223, 255,
            223, 191, 159, 127, 95, 63, 31};

    public final Paint maskPaint;
    public final Paint cornerPaint;
    public final Paint linePaint;
    /**
     * Lengths are dp values turned into pixels by screen density and truncated by the int cast. At
     * density 2.0, cornerLength is 44 px, lineGap and lineLength are 24 px and centerGap is 54 px;
     * at 1.5 they are 33, 18 and 40.
     */
    public final int cornerLength;
    public final int lineLength;
    public final int lineGap;
    public final int centerGap;
    public final int centerGapHorizontal;

    /**
     * Index into the 16-entry alpha table, which rises from 0 to 255 and falls back. With one step
     * per draw at 60 ms apart, a full pulse takes about 960 ms.
     */
    public int animationStep = 0;
    public Rect frame = new Rect();

    public ScannerOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final float density = getResources().getDisplayMetrics().density;
        cornerLength = (int) (22 * density);

        maskPaint = new Paint();
        maskPaint.setColor(0x800041C3);

        cornerPaint = new Paint();
        cornerPaint.setColor(0xFFFF3B30); // #FF3B30
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth((int) (3 * density));

        linePaint = new Paint();
        linePaint.setColor(0xFFFF3B30); // #FF3B30
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth((int) (2 * density));

        lineGap = (int) (12 * density);
        lineLength = lineGap;
        centerGap = (int) (27 * density);
        centerGapHorizontal = centerGap;
    }

    /**
     * Builds four L-shaped strokes, each starting cornerLength along one edge, running to the
     * corner and then cornerLength along the other; each moveTo starts a separate piece, so the
     * corners are not joined to each other.
     */
    private Path getCornerPath() {
        final Path path = new Path();

        // top left
        path.moveTo(frame.left, frame.top + cornerLength);
        path.lineTo(frame.left, frame.top);
        path.lineTo(frame.left + cornerLength, frame.top);

        // top right
        path.moveTo(frame.right, frame.top + cornerLength);
        path.lineTo(frame.right, frame.top);
        path.lineTo(frame.right - cornerLength, frame.top);

        // bottom left
        path.moveTo(frame.left, frame.bottom - cornerLength);
        path.lineTo(frame.left, frame.bottom);
        path.lineTo(frame.left + cornerLength, frame.bottom);

        // bottom right
        path.moveTo(frame.right, frame.bottom - cornerLength);
        path.lineTo(frame.right, frame.bottom);
        path.lineTo(frame.right - cornerLength, frame.bottom);

        return path;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // An empty frame returns before the next redraw is scheduled, so the pulse stops until
        // setFrame calls invalidate.
        if (frame.isEmpty()) return;

        // The mask is four rectangles above, left of, right of and below the frame, leaving the
        // frame itself uncovered.
        final int width = getWidth();
        final int height = getHeight();

        // mask
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);

        // corners
        cornerPaint.setAlpha(alphaTable[animationStep]);
        canvas.drawPath(getCornerPath(), cornerPaint);

        // center lines
        linePaint.setAlpha(alphaTable[animationStep]);
        // Example: a frame spanning x 100 to 300 gives centerX 200; at density 2 the top line runs
        // from centerY-78 to centerY-54, leaving a 108 px gap across the centre between the top
        // and bottom lines.
        final int centerX = frame.left + frame.width() / 2;
        final int centerY = frame.top + frame.height() / 2;
        // vertical top
        canvas.drawLine(centerX, centerY - centerGap - lineGap, centerX, centerY - centerGap, linePaint);
        // vertical bottom
        canvas.drawLine(centerX, centerY + centerGap, centerX, centerY + centerGap + lineGap, linePaint);
        // horizontal left
        canvas.drawLine(centerX - centerGapHorizontal - lineLength, centerY, centerX - centerGapHorizontal, centerY, linePaint);
        // horizontal right
        canvas.drawLine(centerX + centerGapHorizontal, centerY, centerX + centerGapHorizontal + lineLength, centerY, linePaint);

        // update animation step
        animationStep = (animationStep + 1) % alphaTable.length;
        // The modulo wraps step 15 back to 0. Only the frame rectangle is invalidated, because the
        // mask does not change between steps.
        postInvalidateDelayed(60, frame.left, frame.top, frame.right, frame.bottom);
    }

    // setters

    public void setFrame(Rect frame) {
        // The passed Rect object is kept itself, not copied, so later changes the caller makes to
        // it show on the next draw.
        this.frame = frame;
        invalidate();
    }
}
