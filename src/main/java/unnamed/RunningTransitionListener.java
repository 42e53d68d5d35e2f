/*
 * Transition listener that, when a transition ends, removes it from the running list stored for
 * the owner's scene root and unregisters itself.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.ArrayList;

public final class RunningTransitionListener
  extends TransitionListenerBase
{
  public final SceneTransitionListener owner;
  public final ArrayMapLite runningTransitions;

  public RunningTransitionListener(SceneTransitionListener owner, ArrayMapLite runningTransitions)
  {
    this.owner = owner;
    this.runningTransitions = runningTransitions;
  }

  @Override
  public final void onTransitionEnd(AbstractTransition transition)
  {
    // The map must hold an ArrayList for this scene root; the removal goes through a cast to that
    // type.
    ViewGroup sceneRoot = this.owner.sceneRoot;
    ((ArrayList)this.runningTransitions.get(sceneRoot)).remove(transition);
    transition.removeListener(this);
  }
}
