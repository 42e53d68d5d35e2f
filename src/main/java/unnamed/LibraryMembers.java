package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reaches members of a library class that the library keeps to itself (package-private or
 * private), by their names in the library's own build: the animation listeners the library
 * attaches to its views drive them.
 */
public final class LibraryMembers {
    private LibraryMembers() {
    }

    /** The value of field name of owner, declared in type. */
    public static Object read(Object owner, Class type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + "." + name, e);
        }
    }

    /** Calls the one-argument method name of owner, declared in type. */
    public static Object call(Object owner, Class type, String name, Class parameterType, Object argument) {
        try {
            Method method = type.getDeclaredMethod(name, parameterType);
            method.setAccessible(true);
            return method.invoke(owner, argument);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type.getName() + "." + name, e);
        }
    }
}
