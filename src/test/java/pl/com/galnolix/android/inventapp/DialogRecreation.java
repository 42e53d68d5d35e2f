package pl.com.galnolix.android.inventapp;

import android.app.Activity;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import static org.junit.Assert.assertNotNull;

/** A screen re-created as the system re-creates it after a rotation, with the dialogs it was showing. */
public final class DialogRecreation {

    private DialogRecreation() {
    }

    /** The activity that the system puts in the given one's place, resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreated(T activity) throws InterruptedException {
        activity.recreate();
        Activity[] next = new Activity[1];
        FreshInstall.runUntil(() -> (next[0] = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)
                .stream().filter(a -> a != activity && a.getClass() == activity.getClass()).findFirst().orElse(null)) != null, 5000);
        assertNotNull(activity.getClass().getSimpleName() + " comes back", next[0]);
        FreshInstall.runUntil(() -> false, 300);
        return (T) next[0];
    }
}
