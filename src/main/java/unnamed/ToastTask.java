package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Shows text as a toast on the UI thread and hides it again after durationMs milliseconds. */
public final class ToastTask implements Runnable {
    public final Activity activity;
    public final String text;
    public final long durationMs;

    public ToastTask(Activity activity, String text, long durationMs) {
        this.activity = activity;
        this.text = text;
        this.durationMs = durationMs;
    }

    @Override
    public final void run() {
        final Toast toast = Toast.makeText(this.activity, this.text, Toast.LENGTH_SHORT);
        toast.show();
        new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, this.durationMs);
    }
}
