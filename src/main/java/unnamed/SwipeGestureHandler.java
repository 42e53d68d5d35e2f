package unnamed;

import android.app.Activity;
import android.view.GestureDetector;

/**
 * Holds the gesture detector an activity feeds its touch events to (dispatchTouchEvent), so a
 * swipe is handled by the listener before the views see it.
 */
public final class SwipeGestureHandler {
    public final GestureDetector gestureDetector;

    public SwipeGestureHandler(Activity activity, GestureDetector.OnGestureListener listener) {
        this.gestureDetector = new GestureDetector(activity, listener);
    }
}
