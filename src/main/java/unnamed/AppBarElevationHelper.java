/*
 * Gives an AppBarLayout a StateListAnimator that animates its elevation property between 0 and the
 * given value. The animation length comes from an integer resource.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;

import com.google.android.material.appbar.AppBarLayout;
import pl.com.galnolix.android.inventapp.R;

public abstract class AppBarElevationHelper {
    public static final int[] STATE_LIST_ANIMATOR_ATTRS = new int[]{android.R.attr.stateListAnimator};

    public static void applyElevation(AppBarLayout appBarLayout, float elevation) {
        int duration = appBarLayout.getResources().getInteger(R.integer.app_bar_lift_anim_duration);
        StateListAnimator stateListAnimator = new StateListAnimator();
        // The enabled state plus two attributes given as raw ids, the second negated so that it
        // must be absent. A view matching all of them animates down to 0.
        int[] liftableStates = new int[]{android.R.attr.state_enabled, 2130969807, -2130969808};
        String propertyName = "elevation";
        stateListAnimator.addState(liftableStates, ObjectAnimator.ofFloat(appBarLayout, propertyName, new float[]{0.0f}).setDuration((long) duration));
        // States are matched in the order added, so this applies only to enabled views the first
        // set missed.
        stateListAnimator.addState(new int[]{android.R.attr.state_enabled}, ObjectAnimator.ofFloat(appBarLayout, propertyName, new float[]{elevation}).setDuration((long) duration));
        // The empty set matches everything else, such as a disabled view, and drops to 0 with no
        // animation.
        stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(appBarLayout, propertyName, new float[]{0.0f}).setDuration(0));
        appBarLayout.setStateListAnimator(stateListAnimator);
    }
}
