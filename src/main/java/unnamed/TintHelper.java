package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * Prepares a drawable before it is shown and tinted.
 */
public final class TintHelper {

    private TintHelper() {
    }

    /**
     * On API level 21 a vector drawable does not pick up its state until the state changes, so
     * the state is set to "checked" and back.
     */
    public static void prepareDrawable(Drawable drawable) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && "android.graphics.drawable.VectorDrawable".equals(drawable.getClass().getName())) {
            int[] state = drawable.getState();
            if (state == null || state.length == 0) {
                drawable.setState(new int[]{android.R.attr.state_checked});
            } else {
                drawable.setState(new int[0]);
            }
            drawable.setState(state);
        }
    }
}
