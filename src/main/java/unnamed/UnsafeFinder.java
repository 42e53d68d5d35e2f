/*
 * Finds the sun.misc.Unsafe instance by reflectively scanning the fields that Unsafe declares,
 * packaged as an action for privileged execution.
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class UnsafeFinder implements PrivilegedExceptionAction<Object> {

    public static final UnsafeFinder INSTANCE = new UnsafeFinder();

    @Override
    public final Object run() throws IllegalAccessException {
        // Each field is made accessible and read with no instance. The first value that is an
        // Unsafe is returned, and NoSuchFieldError is thrown when none is.
        for (Field f : Unsafe.class.getDeclaredFields()) {
            f.setAccessible(true);
            Object x = f.get(null);
            if (Unsafe.class.isInstance(x)) {
                return Unsafe.class.cast(x);
            }
        }
        throw new NoSuchFieldError("the Unsafe");
    }
}
