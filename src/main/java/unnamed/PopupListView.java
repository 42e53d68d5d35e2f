package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * The list of a drop-down popup. It can take touch events forwarded from the view that opened the
 * popup, so a drag from that view selects and releases on an item, and it can hide its selection
 * while the user types.
 */
public class PopupListView extends ListView {
    public boolean listSelectionHidden;
    public View pressedView;

    public PopupListView(Context context) {
        super(context, null, android.R.attr.dropDownListViewStyle);
        setCacheColorHint(0);
    }

    public final void setListSelectionHidden(boolean hidden) {
        this.listSelectionHidden = hidden;
    }

    @Override
    public boolean isInTouchMode() {
        return this.listSelectionHidden || super.isInTouchMode();
    }

    /**
     * Handles an event forwarded from another view: a move presses the item under the pointer, a
     * release over an item clicks it. Returns whether forwarding should go on.
     */
    public boolean onForwardedEvent(MotionEvent event, int activePointerId) {
        boolean handled = true;
        boolean clearPressed = false;
        int actionMasked = event.getActionMasked();
        switch (actionMasked) {
            case MotionEvent.ACTION_CANCEL:
                handled = false;
                break;
            case MotionEvent.ACTION_UP:
                handled = false;
                // falls through: the release position is handled like a move
            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    handled = false;
                    break;
                }
                int x = (int) event.getX(pointerIndex);
                int y = (int) event.getY(pointerIndex);
                int position = pointToPosition(x, y);
                if (position == INVALID_POSITION) {
                    clearPressed = true;
                    break;
                }
                View child = getChildAt(position - getFirstVisiblePosition());
                setPressedView(child);
                setSelection(position);
                handled = true;
                if (actionMasked == MotionEvent.ACTION_UP) {
                    performItemClick(child, position, getItemIdAtPosition(position));
                }
                break;
            }
            default:
                break;
        }
        if (!handled || clearPressed) {
            setPressedView(null);
        }
        return handled;
    }

    private void setPressedView(View view) {
        View previous = this.pressedView;
        if (previous != null && previous != view) {
            previous.setPressed(false);
        }
        this.pressedView = view;
        if (view != null) {
            this.listSelectionHidden = false;
            view.setPressed(true);
        }
        setPressed(view != null);
    }
}
