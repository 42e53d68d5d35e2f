package unnamed;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 0:
                TouchTracker touchTracker = (TouchTracker) this.target;
                if (motionEvent.getAction() == 1) {
                    long lastTapTime = SystemClock.uptimeMillis() - touchTracker.lastUpTime;
                    if (lastTapTime < 0 || lastTapTime > 300) {
                        touchTracker.pressed = false;
                    }
                    touchTracker.onRelease();
                    touchTracker.pressed = true;
                    touchTracker.lastUpTime = SystemClock.uptimeMillis();
                    return false;
                }
                return false;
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
