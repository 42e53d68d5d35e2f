package pl.com.galnolix.android.inventapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertNotNull;

/**
 * A screen re-created as the system re-creates it after a rotation, with the dialogs it was showing, and the state
 * the system keeps of a screen whose process it stops.
 */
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

    /** The screen's state as the system keeps it for a stopped process: written to a parcel and read back. */
    public static Bundle savedAfterProcessStop(Activity activity) {
        Bundle state = new Bundle();
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performSaveInstanceState",
                ReflectionHelpers.ClassParameter.from(Bundle.class, state));
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        restored.setClassLoader(activity.getClassLoader());
        return restored;
    }
}
