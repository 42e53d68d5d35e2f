/*
 * Applies window insets to a target view. When minHeight is non-negative, the view's height is set
 * to minHeight plus the top inset. The left, top and right insets are added to base paddings
 * stored at construction, and the current bottom padding is kept. Because the base values are
 * fixed, repeated inset passes never stack on top of each other.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

public final class PaddingInsetsListener implements ScrollCallback {
    public final int minHeight;
    public final View target;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;

    public PaddingInsetsListener(View target, int minHeight, int paddingLeft, int paddingTop, int paddingRight) {
        this.minHeight = minHeight;
        this.target = target;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
    }

    @Override
    public final WindowInsetsCompat applyInsets(View title, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(519);
        View target = this.target;
        int height = this.minHeight;
        // A negative minHeight leaves the layout height alone. Otherwise, for example, a minHeight
        // of 56 with a top inset of 24 sets the height to 80.
        if (height >= 0) {
            target.getLayoutParams().height = height + insets.top;
            // The params object is set back on the view so the new height takes effect.
            target.setLayoutParams(target.getLayoutParams());
        }
        target.setPadding(
                paddingLeft + insets.left,
                paddingTop + insets.top,
                paddingRight + insets.right,
                target.getPaddingBottom());
        // The insets are returned unchanged, with nothing consumed.
        return windowInsets;
    }
}
