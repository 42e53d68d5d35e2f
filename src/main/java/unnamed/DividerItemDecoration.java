/*
 * Reserves a 1 dp gap below every list item except the last, which gets 10 dp instead, and paints
 * a list_divider-colored bar into each 1 dp gap. The size and color are read through
 * InventApp.app, so it must be set before construction.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import pl.com.galnolix.android.inventapp.R;

public final class DividerItemDecoration
		extends RecyclerView.ItemDecoration {

	/**
	 * Converted to pixels once, at construction: at density 2.0 this is 2 px, and the int cast
	 * truncates, so density 0.75 yields 0.
	 */
	public final int dividerHeight	= (int) TypedValue.applyDimension(
			TypedValue.COMPLEX_UNIT_DIP,
			1, 
			InventApp.app.getApplicationContext().getResources().getDisplayMetrics());
	
	public final Paint paint		= new Paint();
	
	public DividerItemDecoration() {
		paint.setColor(ContextCompat.getColor(InventApp.app.getApplicationContext(), R.color.list_divider));
		paint.setStrokeWidth(dividerHeight);
	}
	
	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		
		if (null == parent.getAdapter()) {
			return;
		}
		
		// With 5 items, positions 0 to 3 get the divider gap and position 4 gets 10 dp. A view
		// with no adapter position reports -1 and gets the divider gap whenever the adapter has
		// items.
		if (position < parent.getAdapter().getItemCount() - 1) {
			outRect.bottom = dividerHeight;
		} else {
			outRect.bottom = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 
					10, parent.getResources().getDisplayMetrics());
		}
	}

	@Override
	public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		int viewCount = parent.getChildCount();
		
		if (null == parent.getAdapter()) {
			return;
		}
		
		int dataSize = parent.getAdapter().getItemCount();

		View view;
		
		float left;
		float right;
		
		float top;
		float bottom;
		
		ViewGroup.MarginLayoutParams parameters;
		
		// Only attached children are visited, and the last adapter item is skipped, so nothing is
		// drawn in its 10 dp space.
		for (int i = 0; i < viewCount; i++) {
			view = parent.getChildAt(i);
			
			// Draws only where getItemOffsets reserved the gap: just below the child's bottom
			// margin, spanning the width inside the parent's horizontal padding. Children must use
			// RecyclerView.LayoutParams or the cast fails.
			if (parent.getChildAdapterPosition(view) < dataSize - 1) {
				parameters = (RecyclerView.LayoutParams) view.getLayoutParams();
				
				left = parent.getPaddingLeft();
				right = parent.getWidth() - parent.getPaddingRight();
				
				top = view.getBottom() + parameters.bottomMargin;
				bottom = top + dividerHeight;
				
				canvas.drawRect(left, top, right, bottom, paint);
			}
		}
	}
}
