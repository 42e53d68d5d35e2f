package unnamed;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * The hidden stop methods of android.app.ActivityThread that a recreation calls by reflection
 * (TaskRunnable kind 4): performStopActivity with a reason string, or the older form without one.
 * A method the platform does not have stays null.
 */
public final class RecreateReflection {
    public static final Class<?> activityThreadClass = find("android.app.ActivityThread");
    public static final Method performStopWithReason = method(activityThreadClass, IBinder.class, boolean.class, String.class);
    public static final Method performStop = method(activityThreadClass, IBinder.class, boolean.class);

    private RecreateReflection() {
    }

    private static Class<?> find(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable t) {
            return null;
        }
    }

    private static Method method(Class<?> owner, Class<?>... parameterTypes) {
        if (owner == null) {
            return null;
        }
        try {
            Method m = owner.getDeclaredMethod("performStopActivity", parameterTypes);
            m.setAccessible(true);
            return m;
        } catch (Throwable t) {
            return null;
        }
    }
}
