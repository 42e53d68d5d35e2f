/*
 * A touch listener for a dialog's RecyclerView. It passes intercepted events to a GestureDetector,
 * and when the detector reports a gesture over an item, it selects the matching MenuButton in the
 * owning dialog.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import pl.com.galnolix.android.inventapp.ui.menu.PickMenuButtonDialog;

public final class RecyclerTouchListener extends RecyclerView.SimpleOnItemTouchListener {
    public final PickMenuButtonDialog owner;
    public final GestureDetector gestureDetector;
    public final RecyclerView recyclerView;

    public RecyclerTouchListener(PickMenuButtonDialog pickMenuButtonDialog, RecyclerView recyclerView) {
        owner = pickMenuButtonDialog;
        gestureDetector = new GestureDetector(pickMenuButtonDialog.getContext(), new SwipeGestureListener(3, this));
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View childViewUnder = rv.findChildViewUnder(e.getX(), e.getY());
        // The child lookup runs first, and short-circuiting means the detector sees no events that
        // land outside an item.
        if (childViewUnder != null && gestureDetector.onTouchEvent(e)) {
            int adapterPosition = rv.getChildAdapterPosition(childViewUnder);
            // A child with no adapter position (-1) selects nothing.
            if (adapterPosition != -1) {
                PickMenuButtonDialog pickMenuButtonDialog = owner;
                // The adapter position indexes the dialog adapter's items directly, so it has to
                // match that list's order.
                pickMenuButtonDialog.selectMenuButton((MenuButton) pickMenuButtonDialog.adapter.items.get(adapterPosition));
            }
        }
        // Returning false never takes the gesture from the RecyclerView, so scrolling keeps
        // working and onTouchEvent here is never used.
        return false;
    }
}
