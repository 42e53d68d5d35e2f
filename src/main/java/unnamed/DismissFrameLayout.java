/*
 * Content frame for a dialog-style overlay. Its DialogController sees key events first, and a
 * touch outside the frame dismisses the first item. Keys the controller handles stop here; other
 * keys and touches follow normal ViewGroup dispatch.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

public final class DismissFrameLayout extends ContentFrameLayout {
    public final DialogController overlay;

    public DismissFrameLayout(DialogController dialogController, androidx.appcompat.view.ContextThemeWrapper themeContextWrapper) {
        super(themeContextWrapper, null);
        this.overlay = dialogController;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (this.overlay.handleKeyEvent(keyEvent)) {
            return true;
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // Coordinates truncate toward zero, so with a width of 100 an x of 105.9 becomes 105
            // and still counts as inside.
            int x = (int) motionEvent.getX();
            int y = (int) motionEvent.getY();
            // A touch down outside the bounds (with a small tolerance) dismisses the item.
            if (x < -5 || y < -5 || x > getWidth() + 5 || y > getHeight() + 5) {
                DialogController dialogController = this.overlay;
                dialogController.dismissItem(dialogController.getItemAt(0), true);
                // Returning true intercepts the gesture, so children never receive the outside
                // touch.
                return true;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public final void setBackgroundResource(int i) {
        setBackgroundDrawable(DrawableLoader.getDrawable(getContext(), i));
    }
}
