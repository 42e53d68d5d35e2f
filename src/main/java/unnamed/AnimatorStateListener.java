/*
 * One animator listener serving three targets, chosen by mode. Mode 0 either shows a view at start
 * (flag true) or hides it at end (flag false). Mode 1 settles a FastScrollerDecoration once its
 * show/hide animation ends, and mode 2 records an AnimatedPanel's running animator and drives its
 * controller. In modes 1 and 2, onAnimationCancel sets the flag before onAnimationEnd runs, so a
 * cancelled run skips its end step.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class AnimatorStateListener extends AnimatorListenerAdapter {
    /**
     * Set by each constructor: 0 for a View, 1 for a FastScrollerDecoration, 2 for an
     * AnimatedPanel; target is cast to match.
     */
    public final int mode;
    public final Object target;
    // Mode 0: the view is made visible on start when set. Modes 1 and 2: the animation was cancelled.
    public boolean cancelled;

    public AnimatorStateListener(View view, boolean value) {
        this.mode = 0;
        this.cancelled = value;
        this.target = view;
    }

    public AnimatorStateListener(AnimatedPanel panel) {
        this.mode = 2;
        this.target = panel;
    }

    public AnimatorStateListener(FastScrollerDecoration decoration) {
        this.mode = 1;
        this.target = decoration;
        this.cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Mode 0 leaves the flag alone here, since the flag holds its show-or-hide choice.
        switch (this.mode) {
            case 1:
                this.cancelled = true;
                return;
            case 2:
                this.cancelled = true;
                return;
            default:
                super.onAnimationCancel(animation);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.mode) {
            case 0:
                if (!this.cancelled) {
                    ((View) this.target).setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            case 1:
                FastScrollerDecoration decoration = (FastScrollerDecoration) this.target;
                if (this.cancelled) {
                    // Cleared so a later run through this listener is not skipped as well.
                    this.cancelled = false;
                    return;
                } else if (((Float) decoration.showHideAnimator.getAnimatedValue()).floatValue() == 0.0f) {
                    decoration.animationState = 0;
                    decoration.setState(0);
                    return;
                } else {
                    decoration.animationState = 2;
                    decoration.recyclerView.invalidate();
                    return;
                }
            default:
                AnimatedPanel panel = (AnimatedPanel) this.target;
                // The panel is marked idle even after a cancel; only the controller call depends
                // on the flag.
                panel.state = 0;
                panel.animator = null;
                if (!this.cancelled) {
                    panel.controller.apply(4, false);
                    return;
                }
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (this.mode) {
            case 0:
                if (this.cancelled) {
                    ((View) this.target).setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 2:
                AnimatedPanel panel = (AnimatedPanel) this.target;
                panel.controller.apply(0, false);
                panel.state = 1;
                panel.animator = animation;
                // Reset here so a cancel from an earlier run does not suppress this run's end
                // step.
                this.cancelled = false;
                return;
            default:
                super.onAnimationStart(animation);
                return;
        }
    }
}
