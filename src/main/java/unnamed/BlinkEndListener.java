package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Ends the blink of an added item: the view is left fully visible and the animator is told that
 * the holder's animation is over.
 */
public final class BlinkEndListener extends AnimatorListenerAdapter {
    public final BlinkItemAnimator animator;
    public final View view;
    public final RecyclerView.ViewHolder holder;

    public BlinkEndListener(BlinkItemAnimator animator, View view, RecyclerView.ViewHolder holder) {
        this.animator = animator;
        this.view = view;
        this.holder = holder;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.setAlpha(1.0F);
        animator.dispatchAnimationFinished(holder);
    }
}
