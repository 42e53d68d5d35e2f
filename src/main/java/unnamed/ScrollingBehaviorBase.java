package unnamed;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.search.SearchBar$ScrollingViewBehavior;

/** Base behavior for views laid out beneath an AppBarLayout. */
public abstract class ScrollingBehaviorBase extends ViewOffsetBehavior {
	/**
	 * 0 turns off the overlap shift: getOverlapOffset then returns 0.
	 */
	public int maxOffset;
	public final Rect containerRect = new Rect();
	public final Rect outRect = new Rect();
	/**
	 * Set by layoutChild as the child's top minus the bar's bottom; 0 when there is no bar.
	 */
	public int verticalOffset = 0;

	public ScrollingBehaviorBase() {
	}

	@Override
	public final boolean onMeasureChild(
			CoordinatorLayout parent,
			View child,
			int parentWidthMeasureSpec,
			int widthUsed,
			int parentHeightMeasureSpec) {
		// We depend on the AppBarLayout's height to measure our child
		// If the AppBarLayout exists, measure the scrolling view now and return true
		// Return false to continue the default measurement process
		int height = child.getLayoutParams().height;
		// We measure and return true if the child height matches MATCH_PARENT or WRAP_CONTENT.
		// Otherwise, we return false to continue the default behavior path.
		if (height == ViewGroup.LayoutParams.MATCH_PARENT || height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			AppBarLayout bar = AppBarLayout.ScrollingViewBehavior.z(parent.k(child));
			if (bar != null) {
				// The parent height spec is the available height from onMeasureChild plus any header
				// height not already included in the available height.
				int availableHeight =
						View.MeasureSpec.getSize(parentHeightMeasureSpec);
				if (availableHeight > 0) {
					// For a bar that fits system windows, the top and bottom insets are added back
					// so the height covers the area under them.
					if (bar.getFitsSystemWindows()) {
						Insets3 insets = parent.getLastWindowInsets();
						if (insets != null) {
                            availableHeight += insets.getTopInset() + insets.getBottomInset();
						}
					}
				} else {
					// This can happen in the first measurement if the parent is laid out first.
					availableHeight = parent.getHeight();
				}
				// The max height not including the dependency offset should be the available parent
				// height plus the dependency views range of scroll up. This is the height the
				// overlapping view should be.
				int height1 = availableHeight + bar.getTotalScrollRange();
				final int heightUsed = bar.getMeasuredHeight();

				if (this instanceof SearchBar$ScrollingViewBehavior) {
					// The child keeps the full height and is shifted up by the bar's height.
					child.setTranslationY(-heightUsed);
				} else {
					// For most other behaviors, decrease child height by the bar's height.
					child.setTranslationY(0);
					height1 -= heightUsed;
				}
				// Set a max height for the scrolling child view
				int heightMode =
						height == ViewGroup.LayoutParams.MATCH_PARENT
								? View.MeasureSpec.EXACTLY
								: View.MeasureSpec.AT_MOST;
				// MATCH_PARENT gives EXACTLY and WRAP_CONTENT gives AT_MOST. Other heights never
				// reach here.
				height1 = View.MeasureSpec.makeMeasureSpec(height1, heightMode);
				parent.s(child, parentWidthMeasureSpec, widthUsed, height1);
				return true;
			}
		}
		return false;
	}

	@Override
	public final void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
		// Lay the child out below the app bar, or fall back to the default layout.
		AppBarLayout bar = AppBarLayout.ScrollingViewBehavior.z(parent.k(child));

		if (bar != null) {
			BehaviorLayoutParams params = (BehaviorLayoutParams) child.getLayoutParams();
			// Available area below the app bar
			int left = parent.getPaddingLeft() + params.leftMargin;
			int top = bar.getBottom() + params.topMargin;
			int right = parent.getWidth() - parent.getPaddingRight() - params.rightMargin;
			// Bottom adds the bar's bottom so the rectangle can hold a child measured taller by
			// the bar's scroll range.
			int bottom =
					parent.getHeight() + bar.getBottom() - parent.getPaddingBottom() - params.bottomMargin;
			containerRect.set(left, top, right, bottom);
			Insets3 insets = parent.getLastWindowInsets();
			if (insets != null
					&& parent.getFitsSystemWindows()
					&& !child.getFitsSystemWindows()) {
				// If we're set to handle insets but this child isn't, then it has been measured as
				// if there are no insets. We need to lay it out to match.
				containerRect.left += insets.getLeftInset();
				containerRect.right -= insets.getRightInset();
			}
			int absoluteGravity = params.gravity;
			if (absoluteGravity == 0) {
				// Fall back to start/top gravity if one is not specified.
				absoluteGravity = Gravity.START | Gravity.TOP;
			}
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			Gravity.apply(
					absoluteGravity, childWidth, childHeight, containerRect, outRect, layoutDirection);
			// Shifting top and bottom by the same amount keeps the measured height.
			int verticalOffsetForScroll = getOverlapOffset(bar);
			child.layout(
					outRect.left,
					outRect.top - verticalOffsetForScroll,
					outRect.right,
					outRect.bottom - verticalOffsetForScroll);
			// Remember how far the child's top is from the app bar's bottom.
			verticalOffset = outRect.top - bar.getBottom();
		} else {
			parent.r(child, layoutDirection);
			verticalOffset = 0;
		}
	}

	/**
	 * Returns an upward shift in 0..maxOffset. It is 0 for any dependency that is not an
	 * AppBarLayout.
	 */
	public final int getOverlapOffset(View dependency) {
		int maxOffset = this.maxOffset;
		if (maxOffset == 0) {
			return 0;
		}
		float overlapRatioForOffset = 0;
		if (dependency instanceof AppBarLayout) {
			AppBarLayout appBarLayout = (AppBarLayout) dependency;
			int totalScrollRange = appBarLayout.getTotalScrollRange();
			int downNestedPreScrollRange = appBarLayout.getDownNestedPreScrollRange();
			int dependencyScrollOffset;
			BehaviorLayoutParams lp = (BehaviorLayoutParams) appBarLayout.getLayoutParams();
			CoordinatorBehavior behavior = lp.behavior;
			if (behavior instanceof AppBarLayout.BaseBehavior) {
				AppBarLayout.BaseBehavior behavior1 = (AppBarLayout.BaseBehavior) behavior;
				dependencyScrollOffset = behavior1.y();
			} else {
				dependencyScrollOffset = 0;
			}
			// Once the whole scroll range lies within the down pre-scroll range, the ratio stays
			// 0.
			if (downNestedPreScrollRange != 0
					&& totalScrollRange + dependencyScrollOffset <= downNestedPreScrollRange) {

				// If the current scroll range is the same as the down pre-scroll range, we
				// can't scroll any further
			} else {
				int collapsibleHeight = totalScrollRange - downNestedPreScrollRange;
				if (collapsibleHeight != 0) {
					// Otherwise, we're inbetween the min and max offset so calculate
					// what our current offset ratio is
					overlapRatioForOffset = 1f + ((float) dependencyScrollOffset / collapsibleHeight);
				}
			}
		}
		return ImageRuntime.clamp((int) (overlapRatioForOffset * maxOffset), 0, maxOffset);
	}

	/**
	 * The argument is ignored; the superclass always gets 0.
	 */
	public ScrollingBehaviorBase(int i) {
		super(0);
	}
}
