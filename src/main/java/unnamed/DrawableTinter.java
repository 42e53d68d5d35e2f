package unnamed;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatDrawableManager;

/**
 * Applies a {@link TintState} to a drawable as a colour filter, with the colour the tint list
 * gives for the drawable's state.
 */
public final class DrawableTinter {

    private DrawableTinter() {
    }

    /**
     * Without a tint list or mode the colour filter is cleared. A missing mode means SRC_IN.
     */
    public static void apply(Drawable drawable, TintState info, int[] state) {
        if (androidx.appcompat.widget.DrawableUtils.canSafelyMutateDrawable(drawable) && drawable.mutate() != drawable) {
            return;
        }
        if (info.hasTintList || info.hasTintMode) {
            PorterDuff.Mode mode = info.hasTintMode ? info.tintMode : PorterDuff.Mode.SRC_IN;
            if (info.hasTintList && info.tintList != null && mode != null) {
                int color = info.tintList.getColorForState(state, 0);
                drawable.setColorFilter(AppCompatDrawableManager.getPorterDuffColorFilter(color, mode));
            } else {
                drawable.setColorFilter(null);
            }
        } else {
            drawable.clearColorFilter();
        }
    }
}
