/*
 * Routes each animation frame to one target chosen by kind. Kind 0 sets a bottom sheet's shape
 * interpolation and 1 sets a collapsing toolbar's scrim alpha. Kind 2 fades a fast-scroll thumb
 * and track, 3 invalidates a drawable and 4 scrolls a tab layout horizontally. Any other kind sets
 * a text field's expansion fraction. The animator's value type and the target's class must match
 * the kind, or a cast fails.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.internal.CollapsingTextHelper;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

public final class AnimatorUpdateDispatcher
		implements ValueAnimator.AnimatorUpdateListener {

	public final Object target;
	
	public final int kind;

	@Override
	public void onAnimationUpdate(ValueAnimator valueAnimator) {
		
		Object target = this.target;
		
		switch (kind) {
		case 0: {
			float value = (Float) valueAnimator.getAnimatedValue();
			MaterialShapeDrawable callback = (MaterialShapeDrawable) LibraryMembers.read((BottomSheetBehavior) target, BottomSheetBehavior.class, "materialShapeDrawable");
			// The shape drawable read from the bottom sheet can be null, and the update is then
			// skipped.
			if (callback != null) {
				callback.setInterpolation(value);
			}
			break;
		}
		case 1:
			LibraryMembers.call((CollapsingToolbarLayout) target, CollapsingToolbarLayout.class, "setScrimAlpha", int.class, ((Integer) valueAnimator.getAnimatedValue()));
			break;
		case 2: {
			// Scales the 0 to 1 fraction to 0 to 255 alpha: 0.5 gives 127.5, which the cast
			// truncates to 127.
			int alpha = (int)(255.0f * ((Float) valueAnimator.getAnimatedValue()));
			FastScrollerDecoration decoration = (FastScrollerDecoration) target;
			
			decoration.verticalThumbDrawable.setAlpha(alpha);
			decoration.verticalTrackDrawable.setAlpha(alpha);
			decoration.recyclerView.invalidate();
			break;
		}
		case 3:
			((android.graphics.drawable.Drawable) target).invalidateSelf();
			break;
		case 4:
			((TabLayout) target).scrollTo(((Integer) valueAnimator.getAnimatedValue()), 0);
			break;
		default:
			((CollapsingTextHelper) LibraryMembers.read((TextInputLayout) target, TextInputLayout.class, "collapsingTextHelper")).setExpansionFraction(((Float) valueAnimator.getAnimatedValue()));
			break;
		}
	}
	
	public AnimatorUpdateDispatcher(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}
}
