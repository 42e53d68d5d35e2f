/*
 * Updates a different target on each animation frame, chosen by mode: 0, 1 and 2 fade something by
 * the animated float, and any other mode redraws a view's parent.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class MultiModeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object target;
    public final int mode;

    public MultiModeAnimatorListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.mode;
        Object objectTarget = this.target;
        switch (i) {
            case 0:
                ((FadeIconDelegate) objectTarget).iconView.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                break;
            case 1:
                FadingIndicator indicator = (FadingIndicator) objectTarget;
                float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // Maps the 0 to 1 value onto 0 to 255 with truncation, so 0.5 becomes 127. The raw
                // value is kept in progress.
                indicator.drawable.setAlpha((int)(255.0f * value));
                indicator.progress = value;
                break;
            case 2:
                ((View) objectTarget).setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                break;
            default:
                AppBridge bridge = (AppBridge) objectTarget;
                ((View) ((ViewAnchor) bridge.target).view.getParent()).invalidate();
                break;
        }
    }

    /**
     * Mode 3 reaches the default branch, which invalidates the parent of the anchor's view. The
     * view argument is not stored.
     */
    public MultiModeAnimatorListener(AppBridge bridge, View view) {
        this.mode = 3;
        this.target = bridge;
    }
}
