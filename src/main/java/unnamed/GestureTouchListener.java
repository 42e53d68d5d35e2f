package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            // Kind 0 would track a touch for a library view; nothing of the app builds it.
            default:
                if (((GestureDetector) this.target).onTouchEvent(motionEvent)) {
                    return true;
                }
                return view.performClick();
        }
    }
    public GestureTouchListener(int i, Object obj) {
        kind = i;
        this.target = obj;
    }
}
