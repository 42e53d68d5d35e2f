package unnamed;

import androidx.transition.Transition;

/**
 * One kind of transition notification (start, end, cancel ...): accept hands it to one listener
 * of the transition; isReversed tells whether the transition runs backwards.
 */
public interface DispatchCallback {
    void accept(Transition.TransitionListener listener, Transition transition, boolean isReversed);
}
