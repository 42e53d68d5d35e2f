/*
 * Screen flash handler whose clear stops any running animator and leaves the view fully
 * transparent, with brightness applied as 0.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class ScreenFlashController implements ScreenFlash {
    public ValueAnimator animator;
    public final ScreenFlashView view;

    public ScreenFlashController(ScreenFlashView screenFlashView) {
        this.view = screenFlashView;
    }

    @Override
    public final void clear() {
        Logger3.debug("ScreenFlashView", "ScreenFlash#clearScreenFlashUi");
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
            // Dropping the reference lets a later clear skip cancelling and shows that no animator
            // is pending.
            this.animator = null;
        }
        ScreenFlashView screenFlashView = this.view;
        screenFlashView.setAlpha(0.0f);
        ScreenFlashView.applyBrightness(screenFlashView, 0.0f);
    }
}
