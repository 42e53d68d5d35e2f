/*
 * Per-frame listener that animates a FloatingActionButton owned by a FabController from start to
 * end values of alpha, X and Y scale, and image scale. Each frame reads the animator's Float value
 * as the progress fraction, interpolates every property from it, records the image scale on the
 * controller and pushes it through the shared Matrix into the button.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final FabController controller;

    public final float startAlpha;

    public final float endAlpha;

    public final float startScaleX;

    public final float endScale;

    public final float startScaleY;

    public final float startImageScale;

    public final float endImageScale;

    public final Matrix matrix;

    public FabAnimationUpdater(FabController controller, float startAlpha, float endAlpha, float startScaleX, float endScale, float startScaleY, float startImageScale, float endImageScale, Matrix matrix) {
        this.controller = controller;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
        this.startScaleX = startScaleX;
        this.endScale = endScale;
        this.startScaleY = startScaleY;
        this.startImageScale = startImageScale;
        this.endImageScale = endImageScale;
        this.matrix = matrix;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values; this fraction drives every interpolation below.
        float fraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        FabController controller = this.controller;
        FloatingActionButton floatingActionButton = controller.fab;
        // Alpha uses lerpClamped with the bounds 0.0f and 0.2f in addition to the fraction, unlike
        // the scale properties.
        floatingActionButton.setAlpha(InterpolatorUtils.lerpClamped(this.startAlpha, this.endAlpha, 0.0f, 0.2f, fraction));
        // X and Y start from separate values but share endScale.
        float scaleX = InterpolatorUtils.lerp(this.startScaleX, this.endScale, fraction);
        floatingActionButton.setScaleX(scaleX);
        float scaleY = InterpolatorUtils.lerp(this.startScaleY, this.endScale, fraction);
        floatingActionButton.setScaleY(scaleY);
        float start = this.startImageScale;
        float end = this.endImageScale;
        controller.imageScale = InterpolatorUtils.lerp(start, end, fraction);
        float imageScale = InterpolatorUtils.lerp(start, end, fraction);
        // The same Matrix instance is reused every frame: applyImageScale updates it and it is
        // then set on the button, so the set must come after the update.
        Matrix matrix = this.matrix;
        controller.applyImageScale(imageScale, matrix);
        floatingActionButton.setImageMatrix(matrix);
    }
}
