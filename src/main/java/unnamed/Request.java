package unnamed;

import java.util.Set;

/**
 * Container that a component factory asks for the services it depends on: get returns the one
 * instance registered for a type, setOf every instance registered for it.
 */
public interface Request {
    Object get(Class type);

    Set setOf(Class type);

    default Object getService(Class type) {
        return get(type);
    }

    /** A provider that looks the instance of the type up when asked. */
    default Provider getProvider(Class type) {
        return () -> get(type);
    }
}
