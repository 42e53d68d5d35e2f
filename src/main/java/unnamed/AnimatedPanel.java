package unnamed;

import android.animation.Animator;

/**
 * A panel whose show/hide runs as an animation: state 1 while it runs, 0 when done, the running
 * animator, and the controller told of each step.
 */
public class AnimatedPanel {
    public int state;
    public Animator animator;
    public Controller controller;

    /** Applies a visibility step (0 starting, 4 finished) to the panel's view. */
    public interface Controller {
        void apply(int step, boolean animate);
    }
}
