/*
 * Both methods pass the intent straight to the activity's startActivity, adding no flags or
 * checks.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public abstract class NavigationUtil {
    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void open(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
