/*
 * Pinch-to-zoom for a RecyclerView backed by a LogAdapter: gestures with two or more pointers are
 * intercepted and fed to a ScaleGestureDetector, and the resulting scale becomes an integer text
 * size pushed to the adapter. onScaleBegin records the starting span, onScale smooths the span and
 * divides it by that start, and onScaleEnd keeps the final size so the next gesture scales from
 * it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.recyclerview.widget.RecyclerView;

public final class PinchZoomListener extends RecyclerView.SimpleOnItemTouchListener implements ScaleGestureDetector.OnScaleGestureListener {
	public ScaleGestureDetector scaleGestureDetector;
	/**
	 * Finger span at gesture start; the divisor for each scale ratio.
	 */
	public float pinchDistance = 0.0f;
	/**
	 * Smoothed span from the previous onScale call.
	 */
	public float previousScale = 0.0f;
	public float scale = 0.0f;
	/**
	 * Size kept from the last finished gesture; 0 until one has ended.
	 */
	public float textSize = 0.0f;
	public RecyclerView recyclerView;

	@Override
	public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
		RecyclerView view = recyclerView;
		this.recyclerView = recyclerView;
		// A detector is rebuilt on each intercepted event; once interception returns true, later
		// events go to onTouchEvent and reach this same detector.
		this.scaleGestureDetector = new ScaleGestureDetector(view.getContext(), this);
		// Single-finger events are not intercepted, so normal scrolling stays with the
		// RecyclerView.
		return motionEvent.getPointerCount() > 1;
	}

	@Override
	public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
		float currentSpan = scaleGestureDetector.getCurrentSpan();
		// Averages the new span with the previous one to damp jitter; previous 200 and current 300
		// give 250.
		float spanDiff = (currentSpan + this.previousScale) / 2.0f;
		this.previousScale = spanDiff;
		// Ratio to the starting span: with a start of 200, a smoothed 250 gives 1.25.
		float scaleFactor = spanDiff / this.pinchDistance;
		this.scale = scaleFactor;
		if (this.textSize != 0.0f) {
			// After an earlier gesture the ratio multiplies the kept size, 1.25 × 10 = 12.5;
			// before any, the bare ratio such as 1.25 is below 9 and clamps to 9.
			scaleFactor *= this.textSize;
		}
		this.scale = scaleFactor;
		// The bounds compare the truncated value, so 8.7 becomes 9 while 13.4 is kept and reaches
		// the adapter as 13 through the int cast.
		if (((int) scaleFactor) < 9) {
			this.scale = 9.0f;
		}
		if (((int) this.scale) > 13) {
			this.scale = 13.0f;
		}

		LogAdapter adapter = (LogAdapter) this.recyclerView.getAdapter();
		// The adapter takes the truncated size; refresh and invalidate redraw the rows with it.
		adapter.textSize = (int) this.scale;
		adapter.refresh();
		this.recyclerView.invalidate();

		return true;
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
		this.recyclerView.setPivotX(scaleGestureDetector.getFocusX());
		this.recyclerView.setPivotY(scaleGestureDetector.getFocusY());
		// The starting span seeds both the smoothing and the divisor, so the first ratio is close
		// to 1.
		this.previousScale = scaleGestureDetector.getCurrentSpan();
		this.pinchDistance = this.previousScale;

		return true;
	}

	@Override
	public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
		// Keeps the clamped float size as the base for the next gesture.
		this.textSize = this.scale;
	}

	@Override
	public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
		// Uses the detector made in onInterceptTouchEvent, which RecyclerView calls before routing
		// events here.
		this.scaleGestureDetector.onTouchEvent(motionEvent);
	}
}
