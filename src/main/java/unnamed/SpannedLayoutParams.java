/*
 * Layout parameters that add span, weight and height-fill fields to ViewGroup.LayoutParams.
 * Neither constructor sets them, so they stay false, 0 and 0.0 until assigned.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class SpannedLayoutParams extends ViewGroup.LayoutParams {

    public boolean fullSpan;
    public int spanCount;
    public float weight;
    public boolean fillHeight;

    public SpannedLayoutParams(final Context c, final AttributeSet attrs) {
        super(c, attrs);
    }

    public SpannedLayoutParams(final int width, final int height) {
        super(width, height);
    }

}
