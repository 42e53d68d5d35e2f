package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A tab view that knows the size of its content (icon and text), so the tab indicator can be drawn
 * under the content instead of across the whole tab.
 */
public class TabIndicatorView extends LinearLayout {
    public TabIndicatorView(Context context) {
        super(context);
    }

    /** Width spanned by the visible children, without the tab's padding. */
    public int getContentWidth() {
        int left = Integer.MAX_VALUE;
        int right = Integer.MIN_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            android.view.View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                left = Math.min(left, child.getLeft());
                right = Math.max(right, child.getRight());
            }
        }
        return left == Integer.MAX_VALUE ? 0 : right - left;
    }

    /** Height spanned by the visible children. */
    public int getContentHeight() {
        int top = Integer.MAX_VALUE;
        int bottom = Integer.MIN_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            android.view.View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                top = Math.min(top, child.getTop());
                bottom = Math.max(bottom, child.getBottom());
            }
        }
        return top == Integer.MAX_VALUE ? 0 : bottom - top;
    }

    /** Shows the tab's current text: lays the view out again and redraws it. */
    public void update() {
        requestLayout();
        invalidate();
    }
}
