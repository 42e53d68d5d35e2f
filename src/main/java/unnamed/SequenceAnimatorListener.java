package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Starts the next animator when the one it listens to ends.
 */
public final class SequenceAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Animator next;

    public SequenceAnimatorListener(int kind, Animator next) {
        this.kind = kind;
        this.next = next;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.next.start();
    }
}
