package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the generated protocol buffer (lite) message classes. Each message class registers its
 * default instance when it is loaded; dynamicMethod answers the runtime's requests by number (1
 * initialization state, 3 the MessageInfoBuilder that describes its fields, 4 a new instance, 5
 * a builder, 6 the default instance).
 */
public abstract class GeneratedMessageBase implements MessageSchema {
    private static final ConcurrentHashMap<Class, GeneratedMessageBase> defaultInstanceMap = new ConcurrentHashMap<>();

    public abstract Object dynamicMethod(int method, GeneratedMessageBase arg);

    public static void registerDefaultInstance(Class cls, GeneratedMessageBase defaultInstance) {
        defaultInstanceMap.put(cls, defaultInstance);
    }

    /** Same as registerDefaultInstance. */
    public static void registerDefault(Class cls, GeneratedMessageBase defaultInstance) {
        registerDefaultInstance(cls, defaultInstance);
    }

    /** Same as registerDefaultInstance. */
    public static void h(Class cls, GeneratedMessageBase defaultInstance) {
        registerDefaultInstance(cls, defaultInstance);
    }

    /**
     * The registered default instance of the message class; loading the class registers it, so a
     * class not yet loaded is initialized first.
     */
    public static GeneratedMessageBase getDefaultInstance(Class cls) {
        GeneratedMessageBase instance = defaultInstanceMap.get(cls);
        if (instance == null) {
            try {
                Class.forName(cls.getName(), true, cls.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Class initialization cannot fail.", e);
            }
            instance = defaultInstanceMap.get(cls);
        }
        if (instance == null) {
            throw new IllegalStateException("No default instance registered for " + cls.getName());
        }
        return instance;
    }

    /** Calls the getter on the message; a failure inside the getter is rethrown unchecked. */
    public static Object invokeGetter(Method method, Object message) {
        try {
            return method.invoke(message);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Couldn't use Java reflection to implement protocol message reflection.", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException("Unexpected exception thrown by generated accessor method.", cause);
        }
    }
}
