/*
 * Forwards each ValueAnimator frame to the owning Crossfader, calling apply with the two views and
 * the animated fraction, which usually runs from 0 at the start to 1 at the end.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class CrossFadeListener implements ValueAnimator.AnimatorUpdateListener {

    public final View first;
    public final View second;
    public final Crossfader owner;

    public CrossFadeListener(Crossfader owner, View first, View second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        View second = this.second;
        float animatedFraction = valueAnimator.getAnimatedFraction();
        this.owner.apply(this.first, second, animatedFraction);
    }
}
