/*
 * Returns the application context of the given context, rebuilt where needed so it carries the
 * same device id (API 34 and up) and the same tag (API 30 and up) as the given context.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.Objects;

public abstract class ContextUtil {
    public static Context resolveApplicationContext(Context context) {
        int deviceIdValue;
        Context applicationContext = context.getApplicationContext();
        int i = Build.VERSION.SDK_INT;
        // The device context is built first, so on API 34 and up a tag mismatch is applied on top
        // of it; below API 30 the tag step is skipped.
        if (i >= 34 && (deviceIdValue = PlatformApi.getDeviceIdValue(context)) != PlatformApi.getDeviceIdValue(applicationContext)) {
            applicationContext = PlatformApi.createDeviceContext(applicationContext, deviceIdValue);
        }
        if (i < 30) {
            return applicationContext;
        }
        String tag = ContextTagApi.getTag(context);
        return !Objects.equals(tag, ContextTagApi.getTag(applicationContext)) ? ContextTagApi.createTaggedContext(applicationContext, tag) : applicationContext;
    }
}
