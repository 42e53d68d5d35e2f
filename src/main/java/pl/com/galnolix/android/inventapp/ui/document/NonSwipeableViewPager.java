/*
 * A ViewPager that pages by touch as usual, except that a drag towards one chosen page from either
 * of its neighbours is refused. The same check gates both interception and touch handling, so a
 * refused move never reaches the pager.
 */
package pl.com.galnolix.android.inventapp.ui.document;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NonSwipeableViewPager extends ViewPager {

    public float lastTouchX;
    /**
     * -1 turns the check off. The default -2 keeps it running, but its neighbour indices -1 and -3
     * match no page, so swipes still pass.
     */
    public int disabledPage = -2;

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (isSwipeAllowed(event))
            return super.onInterceptTouchEvent(event);
        else
            return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (isSwipeAllowed(event))
            return super.onTouchEvent(event);
        else
            return false;
    }

    public void setDisableSwipeToPage(int page) {
        disabledPage = page;
    }

    /**
     * lastTouchX is set only on ACTION_DOWN, so diff is measured from where the finger went down.
     * Example: with disabledPage 2 and current page 3, a finger moved 40 px right gives diff 40
     * and the move is blocked.
     */
    public final boolean isSwipeAllowed(MotionEvent event) {
        if (disabledPage == -1) return true;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float diff = event.getX() - lastTouchX;
            if (diff > 0 && getCurrentItem() == disabledPage + 1) {
                // swipe back to the disabled page from the page after it is blocked
                return false;
            } else if (diff < 0 && getCurrentItem() == disabledPage - 1) {
                // swipe forward to the disabled page from the page before it is blocked
                return false;
            }
        }

        return true;
    }
}
