/*
 * Builds a notification action from the fixed R.drawable.ic_notification_action icon, a title, a
 * PendingIntent and an empty extras Bundle. Both enabled and showsUserInterface are set to true.
 * When the icon's type is still -1, it is read from the platform Icon: directly from API 28 and by
 * reflection on getType for API 23 to 27. A failed reflective lookup is logged and leaves the type
 * at -1. Below API 23 the type is never asked for.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import java.lang.reflect.InvocationTargetException;
import pl.com.galnolix.android.inventapp.R;

public final class NotificationAction {
    public IconCompat icon;
    public final CharSequence title;
    public final PendingIntent actionIntent;
    public boolean enabled;
    public final Bundle extras;
    public int iconResId;
    public final boolean showsUserInterface;

    public NotificationAction(String iconRes, PendingIntent intent) {
        IconCompat icon = IconCompat.a(R.drawable.ic_notification_action);
        Bundle extras = new Bundle();
        this.enabled = true;
        this.icon = icon;
        // Resolve the icon type, asking the platform icon when it is not known yet
        int type = icon.mType;
        if (type == -1) {
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.M) {
                Object platformIcon = icon.mObj1;
                if (sdk >= Build.VERSION_CODES.P) {
                    // From API 28, PlatformCompat answers without reflection.
                    type = PlatformCompat.getIconType(platformIcon);
                } else {
                    try {
                        // Any of the three reflection failures is logged under the tag IconCompat
                        // and keeps the type at -1.
                        type = (Integer) platformIcon.getClass().getMethod("getType", null).invoke(platformIcon, null);
                    } catch (IllegalAccessException e) {
                        Log.e("IconCompat", "Unable to get icon type " + platformIcon, e);
                        type = -1;
                    } catch (InvocationTargetException e) {
                        Log.e("IconCompat", "Unable to get icon type " + platformIcon, e);
                        type = -1;
                    } catch (NoSuchMethodException e) {
                        Log.e("IconCompat", "Unable to get icon type " + platformIcon, e);
                        type = -1;
                    }
                }
            }
        }
        // Type 2 is the resource type, and only that type copies its resource id into iconResId.
        if (type == 2) {
            this.iconResId = icon.getResId();
        }
        // The iconRes string becomes the title after NotificationCompatBuilder.limitLength.
        this.title = NotificationCompatBuilder.limitLength(iconRes);
        this.actionIntent = intent;
        this.extras = extras;
        this.showsUserInterface = true;
        this.enabled = true;
    }
}
