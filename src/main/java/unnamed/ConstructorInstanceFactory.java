/*
 * Creates an object of a given class through its declared no-argument constructor and casts it to
 * dy2. Every reflective failure leaves as an unchecked exception, so callers need no throws
 * clause.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

public abstract class ConstructorInstanceFactory {

    public static dy2 createInstance(Class cls) {
        try {
            try {
                Constructor<?> constructor = cls.getDeclaredConstructor((Class[]) null);
                // A non-public constructor is refused rather than made accessible, so only classes
                // with a public no-argument constructor can be created.
                if (!Modifier.isPublic(constructor.getModifiers())) {
                    throw new RuntimeException("Cannot create an instance of " + cls);
                }
                try {
                    Object newInstance = constructor.newInstance((Object[]) null);
                    newInstance.getClass();
                    return (dy2) newInstance;
                } catch (InstantiationException e) {
                    // The null returned after each throwRuntimeWithCause call only reaches the
                    // caller if that call returns.
                    Failures.throwRuntimeWithCause("Cannot create an instance of ", cls, e);
                    return null;
                } catch (IllegalAccessException e) {
                    Failures.throwRuntimeWithCause("Cannot create an instance of ", cls, e);
                    return null;
                }
            } catch (NoSuchMethodException e) {
                Failures.throwRuntimeWithCause("Cannot create an instance of ", cls, e);
                return null;
            }
        } catch (Throwable undeclaredThrowable) {
            // Any throwable, checked ones included, is rethrown unchanged through the erased
            // generic cast in rethrow.
            throw rethrow(undeclaredThrowable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
