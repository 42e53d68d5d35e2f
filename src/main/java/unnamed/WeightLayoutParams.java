/*
 * Margin layout parameters with a weight, which is read from android:layout_weight when inflated
 * from XML and otherwise starts at 0.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class WeightLayoutParams extends ViewGroup.MarginLayoutParams {
    public static final int[] WEIGHT_ATTRS = new int[]{android.R.attr.layout_weight};

    public boolean weightWidth;
    public boolean weightHeight;
    public float weight;

    public WeightLayoutParams(int width) {
        // Height -1 is MATCH_PARENT, so this form fills the parent's height.
        super(width, -1);
        this.weight = 0.0F;
    }

    public WeightLayoutParams(int width, int height) {
        super(width, height);
    }

    public WeightLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, WEIGHT_ATTRS);
        this.weight = a.getFloat(0, 0.0F);
        a.recycle();
    }

    public WeightLayoutParams(android.view.ViewGroup.LayoutParams params) {
        // Only the source's width and height are copied; weight stays 0.
        super(params);
    }

    /**
     * Margins are copied along with the size, but weight still stays 0.
     */
    public WeightLayoutParams(android.view.ViewGroup.MarginLayoutParams params) {
        super(params);
    }
}
