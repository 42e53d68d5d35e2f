/*
 * Plays the animators together and adds a no-op animator that lasts until the latest start delay
 * plus duration among them.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public abstract class AnimatorSetUtils {
	
	public static void playTogetherWithHold(AnimatorSet set, ArrayList animators) {
		ArrayList collected = animators;
		long minimalDuration = 0L;
		
		int size = collected.size();
		
		for (int i = 0; i < size; i++) {
			Animator current = (Animator) collected.get(i);
			long modulation = current.getStartDelay();
			
			// E.g. delay 100 with duration 200, and delay 0 with duration 500, give max(300, 500)
			// = 500 ms.
			minimalDuration = Math.max(minimalDuration, modulation + current.getDuration());
		}
		
		// Empty animator spanning the latest end time of all animators
		Animator animator = ValueAnimator.ofInt(0, 0);
		animator.setDuration(minimalDuration);
		// Inserts into the caller's own list, so it grows by one.
		collected.add(0, animator);
		set.playTogether(collected);
	}
}
