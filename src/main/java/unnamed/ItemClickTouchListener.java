/*
 * Detects taps and long presses on RecyclerView rows with a GestureDetector and reports the row
 * view under the finger together with its adapter position. Taps are checked while events are
 * intercepted, and long presses are checked in the detector's callback. The listener never takes
 * over the touch stream, so scrolling and the rows' own handling go on.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on the items of a RecyclerView into ItemClickListener calls with the
 * item's adapter position.
 */
public final class ItemClickTouchListener implements RecyclerView.OnItemTouchListener {
    public final ItemClickListener listener;
    public final GestureDetector gestureDetector;

    public ItemClickTouchListener(Context context, final RecyclerView recyclerView, ItemClickListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector report the tap, which onInterceptTouchEvent
                // turns into an item click.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The position can be RecyclerView.NO_POSITION for a row that is being removed or
                // not yet laid out.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && ItemClickTouchListener.this.listener != null)
                    ItemClickTouchListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && listener != null && gestureDetector.onTouchEvent(e))
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        // Never intercepting keeps the gesture with the list, so scrolling works and later events
        // still arrive here for the detector.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
