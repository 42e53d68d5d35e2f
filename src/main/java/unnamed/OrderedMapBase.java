package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra values keyed by their key object, in insertion order.
 */
public abstract class OrderedMapBase {
    public final Map entries = new LinkedHashMap();

    public Object get(Object key) {
        return this.entries.get(key);
    }

    public void set(Object key, Object value) {
        this.entries.put(key, value);
    }
}
