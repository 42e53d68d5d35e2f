/*
 * Draws an indeterminate ring spinner: an arc whose start and end trim fractions and rotation live
 * in a shared ProgressState, with an optional arrowhead at the arc's end. The constructor creates
 * a ValueAnimator that runs from 0 to 1 forever and gives its listeners this drawable and the same
 * ProgressState. updateRing turns a fraction in that 0 to 1 range into new trim, rotation and
 * color values. start copies the current arc into the *Prev fields that updateRing reads and picks
 * a short restart cycle or a full cycle; stop cancels and zeroes the state. draw reads only
 * ProgressState and the rotation field.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public final class CircularProgressDrawable extends Drawable implements Animatable {

    /**
     * Used by the animator so the fraction it reports grows evenly with time.
     */
    public static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    /**
     * Eases the trim fraction inside each half-cycle of updateRing.
     */
    public static final EasingInterpolator TRIM_INTERPOLATOR = new EasingInterpolator(1);

    /**
     * Holds one opaque black entry, so interpolateColor blends that color with itself, because (0
     * + 1) % 1 selects index 0 again.
     */
    public static final int[] COLORS = {0xff000000};

    public final Resources resources;
    /**
     * Canvas rotation in degrees that draw applies around the center of the bounds; updateRing
     * sets it and stop resets it to 0.
     */
    public float rotation;
    public final ProgressState progressState;
    public final ValueAnimator animator;
    /**
     * Selects the restart branch of updateRing; start sets it when an arc is still visible.
     */
    public boolean restarting;
    /**
     * Added to the cycle fraction before the 216-degree scale in updateRing.
     */
    public float rotationOffset;

    public CircularProgressDrawable(Context context) {
        super();
        // Dereferences context so that a null argument fails with NullPointerException before any
        // field is set.
        context.getClass();
        resources = context.getResources();
        progressState = new ProgressState();
        progressState.colors = COLORS;
        progressState.setColorIndex(0);
        // The stroke width is written both to the state field and to the paint, because draw reads
        // the field for geometry and the paint for stroking. This default is in raw pixels until
        // setSizeParameters scales it by density.
        float strokeWidth = 2.5f;
        progressState.strokeWidth = strokeWidth;
        progressState.strokePaint.setStrokeWidth(strokeWidth);
        invalidateSelf();
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        final ProgressState progressState = this.progressState;
        animator.addUpdateListener(new RingUpdateListener(this, progressState));
        // -1 is ValueAnimator.INFINITE, so the 0 to 1 run starts over at 0 each time until it is
        // cancelled.
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(LINEAR_INTERPOLATOR);
        animator.addListener(new RingAnimatorListener(this, progressState));
        this.animator = animator;
    }

    /**
     * Keeps the current color for values up to 0.75. Over the last quarter it blends each ARGB
     * channel linearly toward the next color in the list, wrapping to index 0. Example: a value of
     * 0.875 gives a blend fraction of (0.875 - 0.75) / 0.25 = 0.5, and a red channel going from
     * 0x00 to 0xff becomes 0 + (int)(0.5 * 255) = 127, because the cast truncates.
     */
    public static void interpolateColor(float value, ProgressState progressState) {
        if (value > 0.75f) {
            value = (value - 0.75f) / 0.25f;
            int[] colors = progressState.colors;
            int index1 = progressState.colorIndex;
            int color1 = colors[index1];
            int index2 = (index1 + 1) % colors.length;
            int color2 = colors[index2];
            // Shifting and then masking with 0xff extracts each channel as 0 to 255, even though
            // an opaque color is a negative int.
            int startA = color1 >> 24 & 0xff;
            int startR = color1 >> 16 & 0xff;
            int startG = color1 >> 8 & 0xff;
            int startB = color1 & 0xff;
            progressState.currentColor = (startA + (int) (value * ((color2 >> 24 & 0xff) - startA))) << 24
                    | (startR + (int) (value * ((color2 >> 16 & 0xff) - startR))) << 16
                    | (startG + (int) (value * ((color2 >> 8 & 0xff) - startG))) << 8
                    | startB + (int) (value * ((color2 & 0xff) - startB));
            return;
        }
        progressState.currentColor = progressState.colors[progressState.colorIndex];
    }

    /**
     * Takes a cycle fraction and writes new trim and rotation values into progressState. While
     * restarting it also sets the color and leaves the canvas rotation alone. Otherwise it updates
     * the canvas rotation and never the color, and a fraction of exactly 1.0 with animating false
     * changes nothing.
     */
    public final void updateRing(float currentTime, ProgressState progressState, boolean animating) {
        if (restarting) {
            interpolateColor(currentTime, progressState);
            float targetRotation = (float) (Math.floor(progressState.rotationPrev / 0.8F) + 1.0);
            float startTrim = progressState.startTrimPrev;
            float endTrim = progressState.endTrimPrev;
            float startingEndTrim = 0.01F;
            // startTrim moves from startTrimPrev toward endTrimPrev - 0.01 while endTrim holds.
            // Example: startTrimPrev 0.2, endTrimPrev 0.6 and fraction 0.5 give (0.6 - 0.01 - 0.2)
            // * 0.5 + 0.2 = 0.395; at fraction 1.0 it reaches 0.59, leaving an arc of 0.01.
            progressState.startTrim = (endTrim - startingEndTrim - startTrim) * currentTime + startTrim;
            progressState.endTrim = endTrim;
            float rotationPrev = progressState.rotationPrev;
            // The rotation target passed in is one step past floor(rotationPrev / 0.8), e.g.
            // rotationPrev 1.0 gives floor(1.25) + 1 = 2.
            progressState.rotation = StringUtil.interpolate(targetRotation, rotationPrev, currentTime, rotationPrev);
            return;
        }
        if (currentTime != 1.0F || animating) {
            float startingRotation = progressState.rotationPrev;
            EasingInterpolator trimInterpolator = TRIM_INTERPOLATOR;
            float minProgressArc = 0.01F;
            float startTrim = progressState.startTrimPrev;
            float endTrim;
            // In the first half, endTrim grows away from a fixed startTrim, so with eased value q
            // it is start + 0.01 + 0.79q. In the second half, endTrim is pinned at start + 0.79
            // and startTrim follows it, leaving an arc of 0.01 + 0.79(1 - q). The arc therefore
            // lengthens and then shortens within one cycle.
            if (currentTime < 0.5F) {
                endTrim = trimInterpolator.getInterpolation(currentTime / 0.5f) * 0.79F + minProgressArc + startTrim;
            } else {
                endTrim = startTrim + 0.79F;
                startTrim = endTrim - ((1.0F - trimInterpolator.getInterpolation((currentTime - 0.5F) / 0.5F)) * 0.79F + minProgressArc);
            }
            // The arc rotation advances 0.21 of a turn per cycle. The canvas rotation is 216
            // degrees per unit of (rotationOffset + fraction), so offset 0 and fraction 0.5 give
            // 108 degrees.
            float newRotation = 0.20999998F * currentTime + startingRotation;
            float rotation = (rotationOffset + currentTime) * 216.0F;
            progressState.startTrim = startTrim;
            progressState.endTrim = endTrim;
            progressState.rotation = newRotation;
            this.rotation = rotation;
        }
    }

    public final void setSizeParameters(
            float centerRadius,
            float strokeWidth,
            float arrowWidth,
            float arrowHeight
    ) {
        // The inputs are density-independent units. With a density of 2.0, a stroke of 3 becomes 6
        // px, a radius of 11 becomes 22 and an arrow of 12 by 6 becomes 24 by 12; the int casts
        // drop any fractional pixel.
        float d = resources.getDisplayMetrics().density;
        float scaledStroke = strokeWidth * d;
        ProgressState progressState = this.progressState;
        progressState.strokeWidth = scaledStroke;
        progressState.strokePaint.setStrokeWidth(scaledStroke);
        progressState.radius = centerRadius * d;
        progressState.setColorIndex(0);
        progressState.arrowWidth = (int) (arrowWidth * d);
        progressState.arrowHeight = (int) (arrowHeight * d);
    }

    /**
     * Size 0 selects the larger parameter set; every other value selects the smaller one.
     */
    public final void setSize(int size) {
        if (size == 0) {
            setSizeParameters(11.0F, 3.0F, 12.0F, 6.0F);
        } else {
            setSizeParameters(7.5F, 2.5F, 10.0F, 5.0F);
        }
        invalidateSelf();
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect rect = getBounds();
        canvas.save();
        canvas.rotate(rotation, rect.exactCenterX(), rect.exactCenterY());
        ProgressState progressState = this.progressState;
        Paint strokePaint = progressState.strokePaint;
        RectF ringBounds = progressState.ringBounds;
        float radius = progressState.radius;
        float halfStroke = progressState.strokeWidth / 2.0F;
        float outerRing = halfStroke + radius;
        // A positive radius gives a ring half-size of radius plus half the stroke. A zero or
        // negative radius instead fits the ring into the bounds, leaving room for the larger of
        // half the scaled arrow width and half the stroke. Example: bounds of 100 by 80, stroke 6,
        // arrow width 10 and scale 1 give 80 / 2 - max(5, 3) = 35.
        if (radius <= 0.0F) {
            int minDim = Math.min(rect.width(), rect.height());
            float arrowHalfWidth = (float) progressState.arrowWidth;
            float halfArrow = (arrowHalfWidth * progressState.arrowScale) / 2.0F;
            radius = Math.max(halfArrow, halfStroke);
            outerRing = ((float) minDim) / 2.0F - radius;
        }
        // radius and halfStroke are reused from here on as the x and y of the center of the
        // bounds.
        radius = (float) rect.centerX();
        halfStroke = (float) rect.centerY();
        ringBounds.set(radius - outerRing, halfStroke - outerRing, radius + outerRing, halfStroke + outerRing);
        // Trims and rotation are fractions of a turn, so multiplying by 360 gives degrees.
        // Example: startTrim 0.1, endTrim 0.4 and rotation 0.25 give a start of 126 degrees and a
        // sweep of 234 - 126 = 108.
        float startAngle = (progressState.startTrim + progressState.rotation) * 360.0F;
        float sweepAngle = (progressState.endTrim + progressState.rotation) * 360.0F - startAngle;
        strokePaint.setColor(progressState.currentColor);
        strokePaint.setAlpha(progressState.alpha);
        float strokeHalf = progressState.strokeWidth / 2.0F;
        // The filled circle is drawn with a radius half a stroke smaller than the arc's. The rect
        // is then grown back so that the arc is stroked on the full ring bounds.
        ringBounds.inset(strokeHalf, strokeHalf);
        canvas.drawCircle(ringBounds.centerX(), ringBounds.centerY(), ringBounds.width() / 2.0F, progressState.circlePaint);
        float negativeStrokeHalf = -strokeHalf;
        ringBounds.inset(negativeStrokeHalf, negativeStrokeHalf);
        canvas.drawArc(ringBounds, startAngle, sweepAngle, false, strokePaint);
        Paint arrowPaint = progressState.arrowPaint;
        // The arrow path is created once and reset on later frames. It is a triangle whose base
        // spans the scaled arrow width and whose apex lies the scaled height away. It is offset so
        // that its base centers on the ring's rightmost point, shifted by half a stroke in y.
        if (progressState.showArrow) {
            Path arrow = progressState.arrowPath;
            if (arrow == null) {
                arrow = new Path();
                progressState.arrowPath = arrow;
                arrow.setFillType(Path.FillType.EVEN_ODD);
            } else {
                arrow.reset();
            }
            float arrowWidthHalf = Math.min(ringBounds.width(), ringBounds.height()) / 2.0F;
            float arrowWidth = (float) progressState.arrowWidth;
            float actualArrowWidth = (arrowWidth * progressState.arrowScale) / 2.0F;
            arrow.moveTo(0.0F, 0.0F);
            float arrowBase = progressState.arrowWidth;
            float scale = progressState.arrowScale;
            arrow.lineTo(arrowBase * scale, 0.0F);
            arrowBase = progressState.arrowWidth;
            float arrowScale = progressState.arrowScale;
            arrow.lineTo(arrowBase * arrowScale / 2.0F, arrowScale * progressState.arrowHeight);
            arrow.offset(
                    arrowWidthHalf + ringBounds.centerX() - actualArrowWidth,
                    ringBounds.centerY() + (progressState.strokeWidth / 2.0F)
            );
            arrow.close();
            arrowPaint.setColor(progressState.currentColor);
            arrowPaint.setAlpha(progressState.alpha);
            canvas.save();
            // Rotating about the ring center by start plus sweep moves the arrow to the arc's end.
            // The inner save and restore keep this rotation off the outer canvas state.
            canvas.rotate(startAngle + sweepAngle, ringBounds.centerX(), ringBounds.centerY());
            canvas.drawPath(arrow, arrowPaint);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    public final int getAlpha() {
        return progressState.alpha;
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override
    public final boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public final void setAlpha(final int alpha) {
        // The value is only stored here. draw applies it to both paints after setting their
        // colors, because setColor also replaces a paint's alpha.
        progressState.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        // Only the arc's paint gets the filter; the arrow and circle paints are not changed here.
        progressState.strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public final void start() {
        // The running cycle is cancelled before the *Prev values are copied from the current arc.
        ValueAnimator animator = this.animator;
        animator.cancel();
        ProgressState progressState = this.progressState;
        float startTrimPrev = progressState.startTrim;
        progressState.startTrimPrev = startTrimPrev;
        float endTrimPrev = progressState.endTrim;
        progressState.endTrimPrev = endTrimPrev;
        progressState.rotationPrev = progressState.rotation;
        // A visible arc (start and end trims differ) sets restarting and runs a 666 ms cycle that
        // starts from where the arc is now. An empty arc resets the color index, trims and
        // rotation and runs the full 1332 ms cycle from zero.
        if (endTrimPrev != startTrimPrev) {
            restarting = true;
            animator.setDuration(666L);
            animator.start();
        } else {
            progressState.setColorIndex(0);
            progressState.startTrimPrev = 0.0F;
            progressState.endTrimPrev = 0.0F;
            progressState.rotationPrev = 0.0F;
            progressState.startTrim = 0.0F;
            progressState.endTrim = 0.0F;
            progressState.rotation = 0.0F;
            animator.setDuration(1332L);
            animator.start();
        }
    }

    @Override
    public final void stop() {
        animator.cancel();
        // Clears the canvas rotation and hides the arrow, then zeroes the same trim and rotation
        // fields that start zeroes for an empty arc, and redraws.
        rotation = 0.0F;
        ProgressState progressState = this.progressState;
        if (progressState.showArrow) {
            progressState.showArrow = false;
        }
        progressState.setColorIndex(0);
        progressState.startTrimPrev = 0.0F;
        progressState.endTrimPrev = 0.0F;
        progressState.rotationPrev = 0.0F;
        progressState.startTrim = 0.0F;
        progressState.endTrim = 0.0F;
        progressState.rotation = 0.0F;
        invalidateSelf();
    }
}
