/*
 * Draws and drives draggable scrollbars over a RecyclerView: a vertical bar on the right edge
 * (left in RTL) and a horizontal bar along the bottom, each made of a track and a thumb. One
 * instance registers as item decoration, touch listener and scroll listener. onDrawOver paints the
 * bars from thumbCenterX/Y, thumbHeight and scrollbarHeight. The intercept and touch methods share
 * state and dragState and change state only through setState. setState starts the fade-in via
 * cancelAndShow and posts hideRunnable with a delay. While a drag is in progress, each move
 * scrolls the list by calculateScrollDelta.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class FastScrollerDecoration extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {

	public static final int[] PRESSED_STATE_SET = new int[]{android.R.attr.state_pressed};
	public static final int[] EMPTY_STATE_SET = new int[]{};

	public final StateListDrawable verticalThumbDrawable;
	public final StateListDrawable horizontalThumbDrawable;
	public final Drawable horizontalTrackDrawable;
	public final Drawable verticalTrackDrawable;

	public final int verticalThumbWidth;
	public final int verticalTrackWidth;
	public final int horizontalThumbHeight;
	public final int horizontalTrackHeight;
	public final int margin;
	public final int touchSlop;

	public RecyclerView recyclerView;
	/**
	 * The vertical thumb spans thumbCenterY ± scrollbarHeight / 2; hit testing and drawing both
	 * use that span.
	 */
	public int thumbCenterY;
	public int scrollbarHeight;
	public int viewWidth = 0;
	public int viewHeight = 0;
	public boolean verticalVisible = false;
	public boolean horizontalVisible = false;
	/**
	 * 0 after a reset or size change (touch is then ignored), 1 when shown, and 2 while a thumb is
	 * dragged.
	 */
	public int state = 0;
	/**
	 * 1 means moves scroll horizontally using x, 2 means vertically using y, and 0 means no drag.
	 */
	public int dragState = 0;
	public float touchDownY;
	public float touchDownX;
	public int thumbHeight;
	public int thumbCenterX;
	public final int[] verticalRange = new int[2];
	public final int[] horizontalRange = new int[2];
	public final ValueAnimator showHideAnimator = ValueAnimator.ofFloat(0, 1);
	/**
	 * 0 means no bars are drawn; cancelAndShow restarts the fade-in only from 0 or 3.
	 */
	public int animationState = 0;

	public final CallbackRunnable hideRunnable = new CallbackRunnable(10, this);

	public FastScrollerDecoration(RecyclerView recyclerView,
								  StateListDrawable verticalThumbDrawable,
								  Drawable verticalTrackDrawable,
								  StateListDrawable horizontalThumbDrawable,
								  Drawable horizontalTrackDrawable,
								  int defaultWidth,
								  int margin,
								  int touchSlop) {

		ThumbScrollListener scrollListener = new ThumbScrollListener(this);

		this.verticalThumbDrawable = verticalThumbDrawable;
		this.verticalTrackDrawable = verticalTrackDrawable;
		this.horizontalThumbDrawable = horizontalThumbDrawable;
		this.horizontalTrackDrawable = horizontalTrackDrawable;

		// Each size is the larger of defaultWidth and the drawable's intrinsic width; the
		// horizontal heights also take the intrinsic width.
		this.verticalThumbWidth = Math.max(defaultWidth, verticalThumbDrawable.getIntrinsicWidth());
		this.verticalTrackWidth = Math.max(defaultWidth, verticalTrackDrawable.getIntrinsicWidth());
		this.horizontalThumbHeight = Math.max(defaultWidth, horizontalThumbDrawable.getIntrinsicWidth());
		this.horizontalTrackHeight = Math.max(defaultWidth, horizontalTrackDrawable.getIntrinsicWidth());
		this.margin = margin;
		this.touchSlop = touchSlop;

		verticalThumbDrawable.setAlpha(255);
		verticalTrackDrawable.setAlpha(255);

		showHideAnimator.addListener(new AnimatorStateListener(this));
		showHideAnimator.addUpdateListener(new AnimatorUpdateDispatcher(2, this));

		// The field is still null during construction, so the decoration always attaches to the
		// given view together with a new ThumbScrollListener.
		if (this.recyclerView != recyclerView) {
			if (this.recyclerView != null) {
				// Detach from the previously attached RecyclerView
				RecyclerView previousRecyclerView = this.recyclerView;
				previousRecyclerView.removeItemDecoration(this);
				previousRecyclerView.removeOnItemTouchListener(this);
				previousRecyclerView.removeOnScrollListener(scrollListener);
				this.recyclerView.removeCallbacks(hideRunnable);
			}
			this.recyclerView = recyclerView;
			this.recyclerView.addItemDecoration(this);
			this.recyclerView.addOnItemTouchListener(this);
			this.recyclerView.addOnScrollListener(scrollListener);
		}
	}

	/**
	 * Maps a finger movement along a bar to a scroll distance in content pixels. Example: range
	 * {10, 990} gives a 980 px bar, and scrollRange 5000 with viewSize 1000 gives 4000. A 49 px
	 * drag then scrolls 49/980*4000 = 200. If the current offset were 3900, the new offset 4100 is
	 * not below 4000, so the result is 0 and no partial scroll happens.
	 */
	public static int calculateScrollDelta(
			float startPosition, float endPosition,
			int[] range, int scrollRange,
			int currentScrollOffset, int viewSize) {
		final int scrollbarRange = range[1] - range[0];
		// A zero-length bar would make the division below meaningless, so it yields no scroll.
		if (scrollbarRange == 0) {
			return 0;
		}
		final int scrollRangePixels = scrollRange - viewSize;
		final float scrollDelta = endPosition - startPosition;
		int scrollOffset = (int) (scrollDelta / scrollbarRange * scrollRangePixels);
		int newScrollOffset = currentScrollOffset + scrollOffset;
		if (newScrollOffset < scrollRangePixels && newScrollOffset >= 0) {
			return scrollOffset;
		}
		return 0;
	}

	@Override
	public final void onTouchEvent(RecyclerView parent, final MotionEvent me) {
		// While reset (state 0), bars are not interactive.
		if (state == 0) {
			return;
		}
		// Matches onInterceptTouchEvent, so a press lands the same way whether or not the
		// intercept saw it.
		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			boolean insideHorizontal = isPointInHorizontalThumb(me.getX(), me.getY());
			boolean insideVertical = isPointInVerticalThumb(me.getX(), me.getY());
			if (insideHorizontal || insideVertical) {
				if (insideVertical) {
					dragState = 1;
					touchDownX = (int) me.getX();
				} else if (insideHorizontal) {
					dragState = 2;
					touchDownY = (int) me.getY();
				}
				setState(2);
			}
		} else if (me.getAction() == MotionEvent.ACTION_UP && state == 2) {
			touchDownY = 0;
			touchDownX = 0;
			setState(1);
			dragState = 0;
		} else if (me.getAction() == MotionEvent.ACTION_MOVE && state == 2) {
			// Keeps the bars visible during the drag and restarts the fade-in if a hide had begun.
			cancelAndShow();
			if (dragState == 1) {
				float x = me.getX();
				RecyclerView recyclerView = this.recyclerView;
				int scrollTouchSlop = this.touchSlop;
				// The usable range is rebuilt on every move as [touchSlop, size - touchSlop], and
				// the finger position is clamped into it.
				horizontalRange[0] =  scrollTouchSlop;
				horizontalRange[1] =  viewWidth - scrollTouchSlop;
				float constrainedX = Math.max(scrollTouchSlop, Math.min(horizontalRange[1], x));
				// Moves within 2 px of the thumb center are skipped and leave touchDownX
				// unchanged.
				if (Math.abs(thumbCenterX - constrainedX) < 2) {
					return;
				}
				int scrollDelta = calculateScrollDelta(
						touchDownX, constrainedX, horizontalRange,
						recyclerView.computeHorizontalScrollRange(),
						recyclerView.computeHorizontalScrollOffset(), viewWidth);
				if (scrollDelta != 0) {
					recyclerView.scrollBy(scrollDelta, 0);
				}
				// Stores the last position so the next move scrolls only by the new increment.
				touchDownX = constrainedX;
			}
			if (dragState == 2) {
				float y = me.getY();
				RecyclerView recyclerView = this.recyclerView;
				int scrollTouchSlop = this.touchSlop;
				verticalRange[0] = scrollTouchSlop;
				verticalRange[1] = viewHeight -  scrollTouchSlop;
				float constrainedY = Math.max(scrollTouchSlop, Math.min(verticalRange[1], y));
				if (Math.abs(thumbCenterY - constrainedY) < 2) {
					return;
				}
				int scrollDelta = calculateScrollDelta(
						touchDownY, constrainedY, verticalRange,
						recyclerView.computeVerticalScrollRange(),
						recyclerView.computeVerticalScrollOffset(), viewHeight);
				if (scrollDelta != 0) {
					recyclerView.scrollBy(0, scrollDelta);
				}
				touchDownY = constrainedY;
			}
		}
	}

	@Override
	public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}

	@Override
	public final boolean onInterceptTouchEvent(RecyclerView recyclerView, final MotionEvent me) {
		final int state = this.state;
		// In state 1, only an ACTION_DOWN on a bar claims the gesture.
		if (state == 1) {
			boolean insideHorizontal = isPointInHorizontalThumb(me.getX(), me.getY());
			boolean insideVertical = isPointInVerticalThumb(me.getX(), me.getY());
			if (me.getAction() == MotionEvent.ACTION_DOWN && (insideHorizontal || insideVertical)) {
				if (insideVertical) {
					dragState = 1;
					touchDownX = (int) me.getX();
				} else if (insideHorizontal) {
					dragState = 2;
					touchDownY = (int) me.getY();
				}
				setState(2);
				return true;
			}
		} else if (state == 2) {
			return true;
		}
		return false;
	}

	@Override
	public final void onDrawOver(final Canvas canvas, final RecyclerView recyclerView) {
		// A size change only records the new size and resets the state; nothing is drawn until the
		// next pass.
		if (viewWidth != this.recyclerView.getWidth() || viewHeight != this.recyclerView.getHeight()) {
			viewWidth = this.recyclerView.getWidth();
			viewHeight = this.recyclerView.getHeight();
			setState(0);
			return;
		}

		// Bars are painted only while animationState is non-zero.
		if (animationState != 0) {
			if (verticalVisible) {
				int beginX = viewWidth - verticalThumbWidth;
				int top = thumbCenterY - scrollbarHeight / 2;
				verticalThumbDrawable.setBounds(0, 0, verticalThumbWidth, scrollbarHeight);
				verticalTrackDrawable.setBounds(0, 0, verticalTrackWidth, viewHeight);
				// In RTL the track stays at x = 0 and the thumb is mirrored by scale(-1, 1) after
				// shifting by its width. Each translate and scale is undone so later drawing sees
				// the original canvas.
				if (this.recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
					verticalTrackDrawable.draw(canvas);
					canvas.translate(verticalThumbWidth, top);
					canvas.scale(-1, 1);
					verticalThumbDrawable.draw(canvas);
					canvas.scale(-1, 1);
					canvas.translate(-verticalThumbWidth, -top);
				} else {
					canvas.translate(beginX, 0);
					verticalTrackDrawable.draw(canvas);
					canvas.translate(0, top);
					verticalThumbDrawable.draw(canvas);
					canvas.translate(-beginX, -top);
				}
			}
			// The bottom track covers the full width, with its thumb thumbHeight wide around
			// thumbCenterX; the canvas is translated back afterwards.
			if (horizontalVisible) {
				int end = viewHeight - horizontalThumbHeight;
				int left = thumbCenterX - thumbHeight / 2;
				horizontalThumbDrawable.setBounds(0, 0, thumbHeight, horizontalThumbHeight);
				horizontalTrackDrawable.setBounds(0, 0, viewWidth, horizontalTrackHeight);
				canvas.translate(0, end);
				horizontalTrackDrawable.draw(canvas);
				canvas.translate(left, 0);
				horizontalThumbDrawable.draw(canvas);
				canvas.translate(-left, -end);
			}
		}
	}

	/**
	 * Tests the bottom band: y within horizontalThumbHeight of the bottom and x within
	 * thumbCenterX ± thumbHeight / 2.
	 */
	public final boolean isPointInVerticalThumb(float x, float y) {
		return y >= viewHeight - horizontalThumbHeight &&
				x >= thumbCenterX - thumbHeight / 2 &&
				x <= thumbCenterX + thumbHeight / 2;
	}

	/**
	 * Tests the edge column: the rightmost verticalThumbWidth pixels, or the leftmost in RTL, with
	 * y inside the vertical thumb span.
	 */
	public final boolean isPointInHorizontalThumb(float x, float y) {
		if (recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
			if (x > verticalThumbWidth) {
				return false;
			}
		} else if (x < viewWidth - verticalThumbWidth) {
			return false;
		}
		return y >= thumbCenterY - scrollbarHeight / 2 && y <= thumbCenterY + scrollbarHeight / 2;
	}

	public final void setState(final int nextState) {
		final RecyclerView rView = recyclerView;
		final CallbackRunnable hideRunnable = this.hideRunnable;
		final StateListDrawable thumbDrawable = this.verticalThumbDrawable;

		// Entering state 2 shows the pressed look on the vertical thumb and cancels any pending
		// hide.
		if (nextState == 2 && state != 2) {
			thumbDrawable.setState(PRESSED_STATE_SET);
			rView.removeCallbacks(hideRunnable);
		}
		if (nextState == 0) {
			rView.invalidate();
		} else {
			cancelAndShow();
		}

		// Leaving state 2 takes this branch even when the next state is 1, so 2→1 hides after 1200
		// ms and any other →1 hides after 1500 ms.
		if (state == 2 && nextState != 2) {
			thumbDrawable.setState(EMPTY_STATE_SET);
			rView.removeCallbacks(hideRunnable);
			rView.postDelayed(hideRunnable, 1200);

		} else if (nextState == 1) {
			rView.removeCallbacks(hideRunnable);
			rView.postDelayed(hideRunnable, 1500);
		}
		state = nextState;
	}

	/**
	 * Fades toward full visibility from the current animated value over 500 ms. It starts only
	 * from state 0, or from 3 after cancelling; any other non-zero state is left alone.
	 */
	public final void cancelAndShow() {
		int animationState = this.animationState;
		ValueAnimator animator = this.showHideAnimator;
		if (animationState == 3) {
			animator.cancel();
		} else if (animationState != 0) {
			return;
		}
		this.animationState = 1;
		animator.setFloatValues((Float) animator.getAnimatedValue(), 1f);
		animator.setDuration(500);
		animator.setStartDelay(0);
		animator.start();
	}

}
