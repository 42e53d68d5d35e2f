/*
 * CoordinatorLayout behavior that lays a child out normally, then shifts it by an offset held in
 * an OffsetHelper. The helper is created on first layout and, on each layout, records the view's
 * new top and left before reapplying its offset. An offset placed in pendingOffset before the
 * helper exists is applied on the next layout and cleared.
 */
package unnamed;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class ViewOffsetBehavior extends CoordinatorBehavior {
	/**
	 * Offset waiting for layout; applied and reset in onLayoutChild only when nonzero.
	 */
	public int pendingOffset = 0;
	public OffsetHelper offsetHelper;

	public ViewOffsetBehavior() {
	}

	public ViewOffsetBehavior(int variant) {
	}

	public final int getOffset() {
		OffsetHelper helper = this.offsetHelper;
		// Reports 0 before the first layout, while no helper exists.
		return helper != null ? helper.offset : 0;
	}

	@Override
	public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, final View v, int layoutDirection) {
		layoutChild(coordinatorLayout, v, layoutDirection);
		if (this.offsetHelper == null) {
			this.offsetHelper = new OffsetHelper(v);
		}
		OffsetHelper helper = this.offsetHelper;
		// Records the position the parent just assigned, before the offset is applied again.
		helper.layoutTop = helper.view.getTop();
		helper.layoutLeft = helper.view.getLeft();
		this.offsetHelper.apply();
		int pending = this.pendingOffset;
		if (pending == 0) {
			return true;
		}
		this.offsetHelper.setOffset(pending);
		this.pendingOffset = 0;
		return true;
	}

	public void layoutChild(CoordinatorLayout coordinatorLayout, View v, int layoutDirection) {
		coordinatorLayout.onLayoutChild(v, layoutDirection);
	}
}
