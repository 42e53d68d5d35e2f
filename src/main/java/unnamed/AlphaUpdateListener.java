package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

/**
 * Sets the drawable's alpha to each animated int value; kind 0 fades it in, 1 fades it out.
 */
public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Drawable drawable;
    public final int kind;

    public AlphaUpdateListener(Drawable drawable, int kind) {
        this.drawable = drawable;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.drawable.setAlpha((Integer) animation.getAnimatedValue());
    }
}
