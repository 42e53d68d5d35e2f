package unnamed;

import android.app.Activity;

import pl.com.galnolix.android.inventapp.main.TAppInvent;

/**
 * Work run on an activity's UI thread, picked by kind. Kind 15: the follow-up (a Runnable) is run
 * once the activity is still there.
 */
public final class ActivityTask implements Runnable {
    public final int kind;
    public final TAppInvent app;
    public final Activity activity;
    public final Object followUp;

    public ActivityTask(int kind, TAppInvent app, Activity activity, Object followUp) {
        this.kind = kind;
        this.app = app;
        this.activity = activity;
        this.followUp = followUp;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 15:
            default:
                if (!this.activity.isFinishing()) {
                    ((Runnable) this.followUp).run();
                }
        }
    }
}
