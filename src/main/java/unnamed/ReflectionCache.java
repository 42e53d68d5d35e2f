package unnamed;

import java.lang.reflect.Method;

/** Methods looked up once by reflection: android.os.Trace.isTagEnabled (null where it is missing). */
public final class ReflectionCache {
    public static final Method traceMethod = find();

    private ReflectionCache() {
    }

    private static Method find() {
        try {
            return android.os.Trace.class.getMethod("isTagEnabled", long.class);
        } catch (Exception e) {
            return null;
        }
    }
}
