/*
 * Draws the shadow of an arc shape as a pie wedge filled with a radial gradient that runs from
 * transparent through the start, middle and end shadow colours, squashed to the oval's aspect
 * ratio. The colour and stop arrays come from static fields of ShadowPaints and are rewritten on
 * every call. A positive sweep first builds a wedge path over the unpadded oval, grows the oval by
 * the padding, and clips that wedge out before drawing. A negative sweep reverses the colour order
 * and skips both the clip and the padding growth.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

public final class ArcShadowDrawer extends ShadowDrawOp {
    public final ArcEdge shape;

    public ArcShadowDrawer(ArcEdge shape) {
        this.shape = shape;
    }

    @Override
    public final void draw(
            final Matrix transform,
            final ShadowPaints paints,
            final int padding,
            final Canvas canvas) {
        ArcEdge arc = this.shape;
        float startAngle = arc.startAngle;
        final float sweep = arc.sweepAngle;
        RectF bounds = new RectF(arc.left, arc.top, arc.right, arc.bottom);

        Paint gradientPaint = (Paint) paints.arcPaint;

        // The sign of the sweep alone picks the branch; a sweep of exactly zero takes the positive
        // path.
        final boolean reverseGradient = sweep < 0.0f;
        Path clipPath = (Path) paints.scratchPath;
        int[] colors = ShadowPaints.sharedColors;

        if (reverseGradient) {
            colors[0] = 0;
            colors[1] = paints.endColor;
            colors[2] = paints.middleColor;
            colors[3] = paints.startColor;
        } else {
            // The wedge is built before the bounds are inset, so it follows the shape itself
            // rather than the padded shadow area.
            clipPath.rewind();
            clipPath.moveTo(bounds.centerX(), bounds.centerY());
            clipPath.arcTo(bounds, startAngle, sweep);
            clipPath.close();

            // A negative inset grows each side by padding, so width grows by 2 × padding and the
            // radius below by padding.
            float negPad = -padding;
            bounds.inset(negPad, negPad);

            colors[0] = 0;
            colors[1] = paints.startColor;
            colors[2] = paints.middleColor;
            colors[3] = paints.endColor;
        }

        // A zero or negative width ends the draw here, which also keeps the padding / radius
        // division below from dividing by zero.
        float radius = bounds.width() / 2.0f;
        if (radius <= 0.0f) return;

        // Only stops 1 and 2 are set here; stops 0 and 3 keep whatever the shared array holds. For
        // example, radius 50 and padding 10 give stops[1] = 0.8 and stops[2] = 0.9.
        float gradientStart = 1.0f - (padding / radius);
        float[] stops = ShadowPaints.sharedPositions;
        stops[1] = gradientStart;
        stops[2] = ((1.0f - gradientStart) / 2.0f) + gradientStart;

        gradientPaint.setShader(new RadialGradient(
                bounds.centerX(), bounds.centerY(), radius, colors, stops, Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(transform);
        // Scaling y by height/width turns the circular gradient into the oval's shape, and it is
        // applied after the caller's transform.
        canvas.scale(1.0f, bounds.height() / bounds.width());

        if (!reverseGradient) {
            // Clipping out the shape's wedge keeps the shadow from being painted inside the shape.
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
            canvas.drawPath(clipPath, (Paint) paints.clearPaint);
        }

        // With useCenter set to true, drawArc fills a pie wedge from the centre rather than only a
        // band along the arc.
        canvas.drawArc(bounds, startAngle, sweep, true, gradientPaint);
        canvas.restore();
    }
}
