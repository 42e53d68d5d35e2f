/*
 * Reads two non-public fields of a SwipeDismissBehavior through reflection, giving a fallback when
 * a field cannot be read.
 */
package unnamed;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.lang.reflect.Field;

/** Reads the swipe direction and dismiss listener of a SwipeDismissBehavior, which keeps them package-private. */
public final class SwipeDismissAccess {
    private SwipeDismissAccess() {
    }

    /**
     * The field is looked up on SwipeDismissBehavior itself, not on the runtime subclass; a
     * missing or inaccessible field gives null.
     */
    private static Object read(SwipeDismissBehavior<?> behavior, String name) {
        try {
            Field field = SwipeDismissBehavior.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(behavior);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static int swipeDirection(SwipeDismissBehavior<?> behavior) {
        Object value = read(behavior, "swipeDirection");
        // An unreadable field falls back to allowing any swipe direction.
        return value != null ? (Integer) value : SwipeDismissBehavior.SWIPE_DIRECTION_ANY;
    }

    public static SwipeDismissBehavior.OnDismissListener listener(SwipeDismissBehavior<?> behavior) {
        // Null both when the field cannot be read and when no listener was set.
        return (SwipeDismissBehavior.OnDismissListener) read(behavior, "listener");
    }
}
