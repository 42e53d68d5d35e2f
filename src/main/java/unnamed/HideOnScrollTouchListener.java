/*
 * Listens for touch exploration being switched on and, if a hide-on-scroll behavior has the view
 * hidden, slides the view back so it can be reached. kind 0 treats behavior as
 * HideBottomViewOnScrollBehavior, and any other kind treats it as HideViewOnScrollBehavior. A
 * mismatched behavior type throws ClassCastException.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class HideOnScrollTouchListener implements AccessibilityManager.TouchExplorationStateChangeListener
{
    public final CoordinatorBehavior behavior;
    public final View view;
    /**
     * 0 selects the bottom-view behavior; every other value selects the general one.
     */
    public final int kind;

    public HideOnScrollTouchListener(CoordinatorBehavior behavior, View view, int kind)
    {
        this.kind = kind;
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled)
    {
        int kind = this.kind;
        View view = this.view;
        CoordinatorBehavior behavior = this.behavior;
        switch (kind)
        {
            case 0:
            {
                HideBottomViewOnScrollBehavior bottomBehavior = (HideBottomViewOnScrollBehavior) behavior;
                // State 1: the view is currently scrolled away
                if (enabled && bottomBehavior.currentState == 1)
                {
                    bottomBehavior.slideUp(view);
                }
                return;
            }
            default:
            {
                HideViewOnScrollBehavior viewBehavior = (HideViewOnScrollBehavior) behavior;
                if (enabled && viewBehavior.currentState == 1)
                {
                    // The same rule applies as for kind 0, using slideIn on the general behavior.
                    viewBehavior.slideIn(view);
                }
                return;
            }
        }
    }
}
