/*
 * Scales a view down according to an animation fraction, keeping its bottom edge in place, and
 * builds an AnimatorSet that returns it to full size. applyAnimationFraction sets the scales
 * directly, and createScaleAnimator animates them back to 1. Both reach into a ViewGroup's
 * children, whose vertical scale is adjusted separately from the parent's.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import pl.com.galnolix.android.inventapp.R;

public final class ScaleDownAnimator extends ViewTransition {

    public final float startWidth;
    public final float startHeight;

    public ScaleDownAnimator(View view) {
        super(view);
        Resources resources = view.getResources();
        // Target sizes come from dimension resources, read once when the animator is created.
        this.startWidth = resources.getDimension(R.dimen.scale_down_start_width);
        this.startHeight = resources.getDimension(R.dimen.scale_down_start_height);
    }

    public final AnimatorSet createScaleAnimator() {
        AnimatorSet set = new AnimatorSet();
        View view = this.targetView;
        Property property = View.SCALE_X;
        // A single value makes each ObjectAnimator run from the property's current value to 1.
        float[] fs = {1.0F};
        Property property1 = View.SCALE_Y;
        float[] fs1 = {1.0F};
        set.playTogether(ObjectAnimator.ofFloat(view, property, fs), ObjectAnimator.ofFloat(view, property1, fs1));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                float[] fs2 = {1.0F};
                // Children only get their scaleY reset, the one scale applyAnimationFraction
                // changes on them.
                set.playTogether(ObjectAnimator.ofFloat(child, View.SCALE_Y, fs2));
            }
        }
        set.setInterpolator(new EasingInterpolator(1));
        return set;
    }

    public final void applyAnimationFraction(float fraction) {
        float f = this.interpolator.getInterpolation(fraction);
        View view = this.targetView;
        float width = view.getWidth();
        float height = view.getHeight();
        // Before layout the size can be zero, and the ratios below would divide by it.
        if (width <= 0.0F || height <= 0.0F) {
            return;
        }
        float widthRatio = this.startWidth / width;
        float heightRatio = this.startHeight / height;
        float widthShrink = InterpolatorUtils.lerp(0.0F, widthRatio, f);
        float heightShrink = InterpolatorUtils.lerp(0.0F, heightRatio, f);
        // The shrink is relative to the start size: for a width of 400 and a startWidth of 100 the
        // ratio is 0.25, so a full shrink of 0.25 leaves scaleX at 0.75.
        float scaleX = 1.0F - widthShrink;
        float scaleY = 1.0F - heightShrink;
        if (!Float.isNaN(scaleX) && !Float.isNaN(scaleY)) {
            view.setScaleX(scaleX);
            // A pivot at the full height keeps the bottom edge in place while the height shrinks.
            view.setPivotY(height);
            view.setScaleY(scaleY);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View child = group.getChildAt(i);
                    // Each child pivots on the parent's top edge. Its scaleY of scaleX / scaleY
                    // combines with the parent's scaleY, so the child's overall vertical scale
                    // equals scaleX, matching its horizontal scale.
                    child.setPivotY(-child.getTop());
                    child.setScaleY(scaleY != 0.0F ? scaleX / scaleY : 1.0F);
                }
            }
        }
    }
}
