/*
 * Layout params carrying a per-child behavior; every constructor forwards to BaseLayoutParams and
 * leaves behavior null.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class CoordinatorLayoutParams extends BaseLayoutParams {

    /**
     * None of the constructors assign this field.
     */
    public ChildBehavior behavior;

    public CoordinatorLayoutParams(int width, int height) {
        super(width, height);
    }

    public CoordinatorLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public CoordinatorLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public CoordinatorLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
