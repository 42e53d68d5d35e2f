/*
 * Android API helpers: one marks a notification action as not needing device authentication, and
 * the other applies the system font weight adjustment to a typeface.
 */
package unnamed;

import android.app.Notification;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;

public abstract class CompatUtils {
    public static void disableAuthentication(Notification.Action.Builder builder) {
        builder.setAuthenticationRequired(false);
    }

    public static Typeface adjustTypeface(Configuration configuration, Typeface typeface) {
        int clamp;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int fontWeightAdjustment = configuration.fontWeightAdjustment;
            // Null means no adjusted typeface is made: below API 31, when there is no typeface, or
            // when the adjustment is zero or Integer.MAX_VALUE, the undefined marker.
            if (fontWeightAdjustment == Integer.MAX_VALUE || fontWeightAdjustment == 0 || typeface == null) {
                return null;
            }
            // For example, weight 400 with adjustment 300 gives 700; ImageRuntime.clamp gets the
            // bounds 1 and 1000, the weight range Typeface.create takes.
            clamp = ImageRuntime.clamp(typeface.getWeight() + configuration.fontWeightAdjustment, 1, 1000);
            return Typeface.create(typeface, clamp, typeface.isItalic());
        }
        return null;
    }
}
