/*
 * On the anchor view's next pre-draw, removes itself. When the behavior's a field equals
 * expectedState, it then calls the behavior's w with the expandable view, the anchor, the button's
 * f0.f value and false. Returning false cancels that draw pass.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

public final class ExpandableBehaviorPreDrawListener
		implements ViewTreeObserver.OnPreDrawListener {

	public final ExpandableBehavior behavior;
	
	public final ExpandableView expandable;
	
	public final View anchorView;
	
	public final int expandedState;
	
	public ExpandableBehaviorPreDrawListener(ExpandableBehavior behavior, View anchorView, int expandedState, ExpandableView expandable) {
		this.behavior = behavior;
		this.anchorView = anchorView;
		this.expandedState = expandedState;
		this.expandable = expandable;
	}
	
	@Override
	public boolean onPreDraw() {
		View view = this.anchorView;
		ViewTreeObserver observer = view.getViewTreeObserver();
		// Removing the listener first makes it run once, even if the later call throws.
		observer.removeOnPreDrawListener(this);
		
		ExpandableBehavior behavior = this.behavior;
		
		if (behavior.a == this.expandedState) {
			ExpandableView expandable = this.expandable;
			behavior.w((View) expandable, view,
					((FloatingActionButton) expandable).f0.f, false);
		}
		
		return false;
	}
}
