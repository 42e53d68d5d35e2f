/*
 * Touch listener for a dialog's window that passes touches landing outside the content area to the
 * dialog as a copied event. The content rectangle is worked out again on each touch from the
 * content view's position. It is shifted by the left and top offsets taken once from the starting
 * bounds.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchListener implements View.OnTouchListener {

    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect initialBounds) {
        this.dialog = dialog;
        this.left = initialBounds.left;
        this.top = initialBounds.top;
        ViewConfiguration configuration = ViewConfiguration.get(dialog.getContext());
        this.touchSlop = configuration.getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Prostokąt zawartości okna przesunięty o początkowe położenie
        View frameLayout = v.findViewById(android.R.id.content);
        int i = this.left;
        int left = frameLayout.getLeft() + i;
        int width = frameLayout.getWidth() + left;
        int i2 = this.top;
        // Example: left 40, content left 0 and width 600 give x from 40 to 640.
        RectF rectF = new RectF(left, frameLayout.getTop() + i2, width,
                frameLayout.getHeight() + (frameLayout.getTop() + i2));

        if (rectF.contains(event.getX(), event.getY())) {
            // Dotyk wewnątrz okna
            return false;
        }

        // Dotyk poza oknem jest przekazywany do dialogu jako kopia zdarzenia.
        MotionEvent obtain = MotionEvent.obtain(event);
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            // Only ACTION_UP becomes ACTION_OUTSIDE; other actions keep their own value.
            obtain.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        // Przed Androidem 9 zdarzenie jest zamieniane na ACTION_DOWN tuż poza oknem.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            obtain.setAction(MotionEvent.ACTION_DOWN);

            // The copy lands one pixel past the slop margin, so a slop of 16 puts it at (-17,
            // -17); this also overrides the ACTION_OUTSIDE set above.
            float f = (float) (-this.touchSlop - 1);
            obtain.setLocation(f, f);
        }
        v.performClick();
        // The result is whatever the dialog's onTouchEvent returns for the copy.
        return this.dialog.onTouchEvent(obtain);
    }
}
