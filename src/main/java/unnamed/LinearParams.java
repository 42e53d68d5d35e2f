/*
 * Thin subclass of LinearLayout.LayoutParams whose four constructors each pass their arguments
 * unchanged to the matching superclass constructor; it adds no fields or behaviour.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

public class LinearParams extends android.widget.LinearLayout.LayoutParams
{
    public LinearParams(final int width, final int height) {
        super(width, height);
    }

    public LinearParams(final Context ctx, final AttributeSet attrs) {
        super(ctx, attrs);
    }

    public LinearParams(final android.view.ViewGroup.LayoutParams source) {
        super(source);
    }

    public LinearParams(final android.view.ViewGroup.MarginLayoutParams source) {
        super(source);
    }
}
