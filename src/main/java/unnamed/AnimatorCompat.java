/*
 * Static helpers that read an animator's total duration and seek an animator to a play time; the
 * seek casts, so that animator must be an AnimatorSet.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;

public abstract class AnimatorCompat {
    public static long getTotalDuration(Animator animator) {
        return animator.getTotalDuration();
    }

    public static void setCurrentPlayTime2(Animator animator, long l) {
        ((AnimatorSet)animator).setCurrentPlayTime(l);
    }
}
