/*
 * Handles clicks, letting through at most one per second. A passing click starts a background
 * thread running DispatchRunnable3 with code 23 and this listener when requestCode is positive;
 * otherwise it shows a save-failed notice on the activity.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;

public class DebouncedClickListener implements View.OnClickListener {
    public final androidx.fragment.app.FragmentManager fragmentManager;
    public final Activity activity;
    public String label;
    public final int requestCode;
    public long lastClickTime = 0;
    public DebouncedClickListener(FragmentActivity activity, androidx.fragment.app.FragmentManager fragmentManager, int requestCode, String label) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.requestCode = requestCode;
        this.label = label;
    }


    @Override
    public void onClick(View view) {
        // Ignore clicks that come within a second of the previous one
        if(SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        if (this.requestCode > 0) {
            // The work runs off the UI thread; the runnable receives this listener and through it
            // the activity, fragment manager, request code and label.
            new Thread(new DispatchRunnable3(23, this)).start();
        } else {
            TAppInvent.notifier.showInfo(activity, R.string.saveFailed);
        }
    }
}
