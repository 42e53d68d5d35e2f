/*
 * Animator update listener that copies each animated Float elevation onto its BottomSheetCallback.
 * When the AppBarLayout's o0 drawable is also a BottomSheetCallback, it gets the same elevation.
 * After the elevations are set, the layout's i0 and j0 collections are checked, and a non-empty
 * one ends the update with the exception built by ProtoHelpers.castFailure.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;

import com.google.android.material.appbar.AppBarLayout;

import java.util.Iterator;

public final class AppBarElevationListener implements ValueAnimator.AnimatorUpdateListener {
    public final AppBarLayout appBarLayout;
    public final BottomSheetCallback elevationDrawable;

    public AppBarElevationListener(AppBarLayout appBarLayout, BottomSheetCallback bottomSheetCallback) {
        this.appBarLayout = appBarLayout;
        this.elevationDrawable = bottomSheetCallback;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = AppBarLayout.s0;
        // The animator must produce Float values; any other type fails this cast.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.elevationDrawable.setElevation(floatValue);
        AppBarLayout appBarLayout = this.appBarLayout;
        Drawable drawable = appBarLayout.o0;
        if (drawable instanceof BottomSheetCallback) {
            ((BottomSheetCallback) drawable).setElevation(floatValue);
        }
        // Registered listeners are not supported here; any entry fails the cast.
        Iterator iterator = appBarLayout.i0.iterator();
        if (iterator.hasNext()) {
            throw ProtoHelpers.castFailure(iterator);
        }
        Iterator iterator1 = appBarLayout.j0.iterator();
        if (iterator1.hasNext()) {
            throw ProtoHelpers.castFailure(iterator1);
        }
    }
}
