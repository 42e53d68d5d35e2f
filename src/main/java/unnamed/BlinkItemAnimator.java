/*
 * An item animator that animates only appearing items: each new row blinks and then settles fully
 * visible. Disappearance, change and persistence are reported finished at once, without animation.
 * Every animate method returns false, so runPendingAnimations, endAnimation and endAnimations have
 * nothing to do, and isRunning always reports false. Finishing an appearance is left to
 * BlinkEndListener, which is attached to the animator set.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public final class BlinkItemAnimator extends RecyclerView.ItemAnimator {

    @Override
    public final boolean animateAppearance(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        View view = holder.itemView;
        // Starts hidden so that the item does not show at full opacity before the blink begins.
        view.setAlpha(0.0F);
        AnimatorSet set = new AnimatorSet();
        LinearInterpolator in = new LinearInterpolator();
        set.setInterpolator(in);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1.0F, 0.0F);
        ObjectAnimator blinkOut = ObjectAnimator.ofPropertyValuesHolder(view, alpha);
        blinkOut.setDuration(500L);
        // A repeat count of 4 in REVERSE mode gives five 500 ms runs, going 1 to 0, 0 to 1, 1 to
        // 0, 0 to 1 and 1 to 0. The blink therefore lasts 2.5 s and ends at alpha 0.
        blinkOut.setRepeatCount(4);
        blinkOut.setRepeatMode(ObjectAnimator.REVERSE);
        ValueAnimator fadeIn = ValueAnimator.ofFloat(0.0F, 1.0F);
        fadeIn.setDuration(100L);
        // The 100 ms animation from 0 to 1 runs after the blink, and its updates go to
        // MultiModeAnimatorListener(2, view).
        MultiModeAnimatorListener al = new MultiModeAnimatorListener(2, view);
        fadeIn.addUpdateListener(al);
        set.playSequentially(blinkOut, fadeIn);
        BlinkEndListener endListener = new BlinkEndListener(this, view, holder);
        set.addListener(endListener);
        set.start();
        return false;
    }

    @Override
    public final boolean animateDisappearance(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        // Removed items are reported finished immediately, without animation.
        this.dispatchAnimationFinished(holder);
        return false;
    }

    @Override
    public final void endAnimation(RecyclerView.ViewHolder holder) {
    }

    @Override
    public final void endAnimations() {
    }

    @Override
    public final boolean isRunning() {
        return false;
    }

    @Override
    public final boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        this.dispatchAnimationFinished(oldHolder);
        this.dispatchAnimationFinished(newHolder);
        return false;
    }

    @Override
    public final boolean animatePersistence(RecyclerView.ViewHolder holder, RecyclerView.ItemAnimator.ItemHolderInfo preInfo, RecyclerView.ItemAnimator.ItemHolderInfo postInfo) {
        this.dispatchAnimationFinished(holder);
        return false;
    }

    @Override
    public final void runPendingAnimations() {
    }
}
