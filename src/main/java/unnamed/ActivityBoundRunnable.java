/*
 * Lets an RxJava consumer or action post a Runnable to an activity's UI thread. accept ignores its
 * argument and run takes none, and both call runOnUiThread on the referenced activity.
 */
package unnamed;

import android.app.Activity;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.lang.ref.WeakReference;

public final class ActivityBoundRunnable implements Consumer, Action {
    public final WeakReference activityRef;
    public final Runnable action;
    public ActivityBoundRunnable(WeakReference weakReference, Runnable runnable) {
        this.activityRef = weakReference;
        this.action = runnable;
    }

    @Override
    public final void accept(Object obj) {
        // The weak reference does not keep the activity alive. Once the activity is collected, or
        // when the action is null, the callback does nothing.
        Activity activityActivity = (Activity) this.activityRef.get();
        if (activityActivity != null) {
            Runnable runnable = this.action;
            if (runnable != null) {
                activityActivity.runOnUiThread(runnable);
            }
        }
    }

    @Override
    public final void run() {
        Activity activityActivity = (Activity) this.activityRef.get();
        if (activityActivity != null) {
            Runnable runnable = this.action;
            if (runnable != null) {
                activityActivity.runOnUiThread(runnable);
            }
        }
    }
}
