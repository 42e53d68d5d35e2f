/*
 * Mutable holder that groups an animator with its window id, view, transition values, name and
 * state.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;
import android.view.WindowId;

public final class WindowTransitionHolder {
   public Animator animator;
   public WindowId windowId;
   public View view;
   public TransitionValues transitionSet;
   public String transitionName;
   public Event transitionState;
}
