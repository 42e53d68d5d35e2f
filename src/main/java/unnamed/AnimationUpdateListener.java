/*
 * Copies each animation frame's value onto the holder's view, and classId picks the property: 0
 * sets alpha, 1 sets both scale axes to the same factor, and any other id sets vertical
 * translation. Ids 0 and 1 need an animator that produces Float values and the other ids need
 * Integer values, or the cast throws ClassCastException.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int classId;
    public final AnimatedHolder holder;

    public AnimationUpdateListener(AnimatedHolder animatedHolder, int i) {
        this.classId = i;
        this.holder = animatedHolder;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.classId) {
            case 0:
                this.holder.view.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 1:
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                View view = this.holder.view;
                view.setScaleX(floatValue);
                view.setScaleY(floatValue);
                return;
            case 2:
                this.holder.view.setTranslationY(((Integer) valueAnimator.getAnimatedValue()).intValue());
                return;
            default:
                this.holder.view.setTranslationY(((Integer) valueAnimator.getAnimatedValue()).intValue());
                return;
        }
    }
}
