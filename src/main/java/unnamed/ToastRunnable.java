/*
 * Shows a long toast on the given activity, using the warning text only when showWarning is set
 * and suppressed is not, and the done text otherwise.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.R;

public final class ToastRunnable implements Runnable {
    public final TAppInvent app;
    public final boolean showWarning;
    public final boolean suppressed;
    public final Activity activity;
    public final int backgroundIndex;

    public ToastRunnable(
            TAppInvent app,
            boolean showWarning,
            boolean suppressed,
            Activity activity,
            int backgroundIndex
    ) {
        this.app = app;
        this.showWarning = showWarning;
        this.suppressed = suppressed;
        this.activity = activity;
        this.backgroundIndex = backgroundIndex;
    }

    @Override
    public final void run() {
        TAppInvent app = this.app;
        // getClass makes a null app fail here with NullPointerException before any string is
        // loaded.
        app.getClass();
        String message = app.getString(
                this.showWarning && !this.suppressed ? R.string.toast_warning : R.string.toast_done
        );
        Toast toast = Toast.makeText(this.activity, message, Toast.LENGTH_LONG);
        // Toast.getView can return null, and the text then stays unstyled; otherwise the message
        // text turns white and the background takes the app's status colour for backgroundIndex.
        if (toast.getView() != null) {
            ((TextView) toast.getView().findViewById(android.R.id.message)).setTextColor(
                    Color.parseColor("#FFFFFFFF")
            );
            toast.getView().setBackgroundColor(app.getStatusColor(this.backgroundIndex));
        }

        toast.show();
    }
}
