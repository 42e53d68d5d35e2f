/*
 * Holds one Kotlin ReflectionFactory, chosen once during class initialisation, and wraps Java
 * classes as KotlinClass.
 */
package unnamed;

import kotlin.jvm.internal.ReflectionFactory;

public abstract class ReflectionProvider {
    public static final ReflectionFactory factory;
    public static KotlinClass kClassOf(Class jClass) {
        factory.getClass();
        return new KotlinClass(jClass);
    }

    static {
        ReflectionFactory reflectionFactory = null;

        try {
            reflectionFactory = (ReflectionFactory)Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
        }

        factory = (ReflectionFactory)(reflectionFactory != null ? reflectionFactory : new ReflectionFactory());
    }
}
