package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Prosty detektor, który nic nie robi, ale nie pozwala, aby obiekt, do którego jest przypisany, dostał zdarzenie.
 */
public final class ConsumingTouchListener implements View.OnTouchListener {
    public final int kind;

    public ConsumingTouchListener(int kind) {
        this.kind = kind;
    }

    /**
     * Every kind returns true, so the event is consumed and the view never handles it.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0:
                return true;
            default:
                return true;
        }
    }
}
