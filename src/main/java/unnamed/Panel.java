/*
 * Scales a view and its direct children for a swipe transition, with dimension resources giving
 * the largest horizontal and vertical change. applyTransition eases the fraction through the
 * inherited interpolator. It widens the panel when the swipe matches its gravity side and narrows
 * it otherwise, and shortens it vertically in both cases.
 */
package unnamed;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import pl.com.galnolix.android.inventapp.R;

public final class Panel extends ViewTransition {

    public Panel(View view) {
        super(view);
        Resources resources = view.getResources();
        this.horizontalInset = resources.getDimension(R.dimen.panel_horizontal_inset);
        this.horizontalOutset = resources.getDimension(R.dimen.panel_horizontal_outset);
        this.verticalInset = resources.getDimension(R.dimen.panel_vertical_inset);
    }

    public final void applyTransition(float fraction, boolean leftSwipe, int gravity) {
        float interpolation = this.interpolator.getInterpolation(fraction);
        View view = this.view;
        // Masking with 3 leaves LEFT as 3 but turns RIGHT (5) into 1, so only a gravity that
        // resolves to the left matches Gravity.LEFT.
        int absoluteGravity = Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection()) & 3;
        boolean sameSide = false;
        boolean gravityLeft = absoluteGravity == Gravity.LEFT;
        // True for a left swipe on a left panel, or for a right swipe on any other panel.
        if (leftSwipe == gravityLeft) {
            sameSide = true;
        }

        int width = view.getWidth();
        int height = view.getHeight();
        float widthF = width;
        // A view not yet laid out has zero size; returning here avoids dividing by zero below.
        if (widthF <= 0.0f || ((float) height) <= 0.0f) {
            return;
        }
        float inset = this.horizontalInset;
        // Insets become fractions of the size; e.g. a 24 px inset on a 480 px wide view gives
        // 0.05, so full interpolation on the narrowing path yields scaleX 0.95.
        float insetRatio = inset / widthF;
        float outsetRatio = this.horizontalOutset / widthF;
        float verticalRatio = this.verticalInset / height;

        // The gravity edge stays fixed while the panel scales.
        view.setPivotX(gravityLeft ? 0.0f : widthF);

        float horizontalScale = InterpolatorUtils.lerp(0.0f, !sameSide ? -insetRatio : outsetRatio, interpolation);
        float scaleX = 1.0f + horizontalScale;
        float scaleY = 1.0f - InterpolatorUtils.lerp(0.0f, verticalRatio, interpolation);
        if (Float.isNaN(scaleX) || Float.isNaN(scaleY)) {
            return;
        }
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                float pivotX = absoluteGravity == Gravity.LEFT ? childAt.getWidth() + (width - childAt.getRight()) : -childAt.getLeft();
                childAt.setPivotX(pivotX);
                childAt.setPivotY(-childAt.getTop());

                float childScaleX = sameSide ? 1.0f - horizontalScale : 1.0f;
                // When scaleY is 0 the child keeps a height scale of 1 instead of dividing by
                // zero.
                float childScaleY = scaleY != 0.0f ? (scaleX / scaleY) * childScaleX : 1.0f;

                if (!Float.isNaN(childScaleX) && !Float.isNaN(childScaleY)) {
                    childAt.setScaleX(childScaleX);
                    childAt.setScaleY(childScaleY);
                }
            }
        }
    }

    public final float horizontalInset;
    public final float horizontalOutset;
    public final float verticalInset;
}
