/*
 * Base class for a view's behavior inside a CoordinatorLayout: it covers layout dependencies,
 * touch handling, nested scrolling, measuring and layout, inset dodging, child rectangle requests
 * and saved state. Every hook here does nothing or returns false, so a subclass overrides only the
 * callbacks it needs and inherits a neutral answer for the rest. No state is kept at this level;
 * any state belongs to subclasses.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class CoordinatorBehavior
{
    public void onAttachedToLayoutParams(CoordinatorLayout.LayoutParams params)
    {
    }

    public void onDetachedFromLayoutParams()
    {
    }

    public boolean layoutDependsOn(View child, View dependency)
    {
        return false;
    }

    public boolean onDependentViewChanged(
            CoordinatorLayout parent, View child, View dependency)
    {
        return false;
    }

    public void onDependentViewRemoved(CoordinatorLayout parent, View child)
    {
    }

    public boolean blocksInteractionBelow(View child)
    {
        return false;
    }

    public boolean onInterceptTouchEvent(
            CoordinatorLayout parent, View child, MotionEvent ev)
    {
        return false;
    }

    public boolean onTouchEvent(
            CoordinatorLayout parent, View child, MotionEvent ev)
    {
        return false;
    }

    public boolean onStartNestedScroll(
            CoordinatorLayout coordinatorLayout,
            View child,
            View target,
            int axes, int type)
    {
        return false;
    }

    /**
     * The consumed array must have at least two slots, with index 0 for horizontal and index 1 for
     * vertical, and it is added to rather than overwritten. For example, consumed {2, 0} with
     * dxUnconsumed 5 and dyUnconsumed -3 becomes {7, -3}; dyConsumed is not read.
     */
    public void onNestedScroll(
            CoordinatorLayout coordinatorLayout,
            View target,
            int dyConsumed,
            int dxUnconsumed, int dyUnconsumed,
            int[] consumed)
    {
        // By default the unconsumed distances are reported as consumed
        consumed[0] += dxUnconsumed;
        consumed[1] += dyUnconsumed;
    }

    public void onNestedPreScroll(
            CoordinatorLayout coordinatorLayout,
            View child,
            View target,
            int dx, int dy, int[] consumed, int type)
    {
    }

    public void onStopNestedScroll(
            CoordinatorLayout coordinatorLayout,
            View child,
            View target,
            int type)
    {
    }

    public boolean onMeasureChild(
            CoordinatorLayout parent, View child,
            int parentWidthMeasureSpec, int widthUsed,
            int parentHeightMeasureSpec)
    {
        return false;
    }

    public boolean onLayoutChild(
            CoordinatorLayout parent, View child, int layoutDirection)
    {
        return false;
    }

    /**
     * Returns false and leaves rect untouched, so no dodge area is reported unless a subclass
     * fills rect and returns true.
     */
    public boolean getInsetDodgeRect(Rect rect, View child)
    {
        return false;
    }

    /**
     * Returns the shared empty saved state from View.BaseSavedState rather than null;
     * onRestoreInstanceState ignores whatever it is given.
     */
    public Parcelable onSaveInstanceState(View child)
    {
        return View.BaseSavedState.EMPTY_STATE;
    }

    public void onRestoreInstanceState(View child, Parcelable state)
    {
    }

    public boolean onRequestChildRectangle(
            CoordinatorLayout parent, View child, Rect rect, boolean immediate)
    {
        return false;
    }
}
