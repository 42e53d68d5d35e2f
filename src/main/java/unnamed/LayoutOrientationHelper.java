/*
 * Abstract base for helpers that measure views and layout bounds along one axis, built for either
 * a RecyclerLayoutManager or a LayoutHost. createHelper picks the axis implementation from an
 * orientation of 0 or 1.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

public abstract class LayoutOrientationHelper {
    public final Object layoutManager;
    public int mode;
    public final Object tmpRect;

    public LayoutOrientationHelper(RecyclerLayoutManager recyclerLayoutManager) {
        // Integer.MIN_VALUE marks mode as not yet set for this constructor, while the LayoutHost
        // constructor starts it at 0.
        this.mode = Integer.MIN_VALUE;
        this.tmpRect = new Rect();
        this.layoutManager = recyclerLayoutManager;
    }

    public static LayoutOrientationHelper createHelper(RecyclerLayoutManager recyclerLayoutManager, int i) {
        if (i == 0) {
            return new AxisOrientationHelper(recyclerLayoutManager, 0);
        }
        if (i == 1) {
            return new AxisOrientationHelper(recyclerLayoutManager, 1);
        }
        // Any other orientation goes to Checks.fail; null is returned only if that call returns.
        Checks.fail("invalid orientation");
        return null;
    }

    public abstract int getDecoratedEnd(View view);

    public abstract int getDecoratedEndWithMargins(View view);

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getEndAfterPadding();

    public abstract int getEndPadding();

    public abstract int getLayoutEnd();

    public abstract int getLayoutStart();

    public abstract int getMode();

    public abstract int getStartAfterPadding();

    public abstract int getTotalSpace();

    public abstract int getDecoratedStart(View view);

    public abstract int getDecoratedStartWithMargins(View view);

    public abstract void setOffset(int i);

    public LayoutOrientationHelper(LayoutHost layoutHost) {
        this.mode = 0;
        // This constructor stores a StateContainer, not a Rect, in tmpRect.
        this.tmpRect = new StateContainer();
        this.layoutManager = layoutHost;
    }
}
