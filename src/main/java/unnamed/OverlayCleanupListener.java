/*
 * Animator listener that removes a drawable from a view's overlay once its animation stops,
 * whether it finishes or is cancelled, so the drawable is no longer drawn over the view.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Removes the drawable from the view's overlay when the animation ends or is cancelled.
 */
public final class OverlayCleanupListener extends AnimatorListenerAdapter {
    public final View view;
    public final Drawable drawable;

    public OverlayCleanupListener(View view, Drawable drawable) {
        this.view = view;
        this.drawable = drawable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.view.getOverlay().remove(this.drawable);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        this.view.getOverlay().remove(this.drawable);
    }
}
