/*
 * Click listener that ignores a click coming less than 1000 ms after the last accepted one and
 * passes the other clicks to onDebouncedClick, which subclasses implement.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

public abstract class AbstractDebouncedClickListener implements View.OnClickListener {
    public long lastClickTime = 0;

    @Override
    public final void onClick(View v) {
        long timeSinceLastClick = SystemClock.elapsedRealtime() - lastClickTime;


        if (timeSinceLastClick < 1000L) {
            return;
        }

        // Only accepted clicks move the window: clicks at 0, 600 and 1100 ms run the first and
        // third.
        lastClickTime = SystemClock.elapsedRealtime();
        onDebouncedClick();
    }

    public abstract void onDebouncedClick();
}
