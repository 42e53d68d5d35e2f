/*
 * Abstract per-class reflection hooks: a support check, the field names, a field's accessor
 * method, and a no-argument constructor.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class ReflectionFactory {
   public abstract boolean isSupported(Class type);

   public abstract String[] getFieldNames(Class type);

   public abstract Method getAccessorMethod(Class type, Field field);

   public abstract Constructor getNoArgConstructor(Class type);
}
