/*
 * Maps keys to default values in a HashMap; get gives null for an unknown key, and put replaces an
 * earlier value.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of default values by key.
 */
public final class DefaultsRegistry {
    public final Map values = new HashMap();

    public Object get(Object key) {
        return this.values.get(key);
    }

    public void put(Object key, Object value) {
        this.values.put(key, value);
    }
}
