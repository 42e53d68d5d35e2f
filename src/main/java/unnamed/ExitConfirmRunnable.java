/*
 * Runnable with two exit steps, chosen by kind. Kind 0 asks for confirmation of exit during sync
 * and, on YES, posts a kind-15 DispatchTask2 to the UI thread. Any other kind clears the last
 * known state, restarts MainActivity in a fresh task and ends the process.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import pl.com.galnolix.android.inventapp.R;
import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.ui.main.MainActivity;

public final class ExitConfirmRunnable implements Runnable {
    public final int kind;

    public final TAppInvent app;

    public final Activity activity;

    public ExitConfirmRunnable(TAppInvent app, Activity activity, int kind) {
        super();
        this.kind = kind;
        this.app = app;
        this.activity = activity;
    }

    @Override
    public final void run() {
        final Activity activity = this.activity;
        final TAppInvent app = this.app;
        switch (kind) {
            case 0:
                // Only a YES result continues; any other answer leaves the app running.
                if (TAppInvent.notifier.showQuestionText(
                        activity,
                        activity.getString(R.string.sync_confirm_exit_title),
                        activity.getString(R.string.sync_confirm_exit_detail),
                        false) == DialogResult2.YES) {
                    activity.runOnUiThread(new DispatchTask2(15, app, activity, null));
                }
                break;
            default:
                LastKnownStateStore.clearLastKnownState();
                final Intent mainIntent = new Intent(activity, MainActivity.class);
                // CLEAR_TASK with NEW_TASK discards the existing back stack, so MainActivity
                // becomes the root of a new task. NEW_TASK is also required because app is not an
                // Activity context.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                app.startActivity(mainIntent);
                // The process ends immediately after startActivity is requested.
                System.exit(0);
        }
    }
}
