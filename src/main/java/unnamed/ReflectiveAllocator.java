/*
 * Allocates an instance of a class by invoking a stored reflective method on a stored receiver,
 * with the class as the only argument, after ResolverHelper reports no instantiation error.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveAllocator extends InstanceAllocator {
    public final Method method;
    public final Object target;

    public ReflectiveAllocator(Method method, Object target) {
        this.method = method;
        this.target = target;
    }

    @Override
    public final Object createInstance(Class cls) throws IllegalAccessException, InvocationTargetException {
        String instantiationError = ResolverHelper.getInstantiationError(cls);
        // A non-null message marks the type as non-instantiable. It is rejected with an
        // AssertionError that ends with that message.
        if (instantiationError == null) {
            return this.method.invoke(this.target, new Object[]{cls});
        }
        throw new AssertionError("UnsafeAllocator is used for non-instantiable type: ".concat(instantiationError));
    }
}
