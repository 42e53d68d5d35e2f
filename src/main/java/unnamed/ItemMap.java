package unnamed;

import java.util.LinkedHashMap;

/** Items by key, in the order they were added; every value is Releasable. */
public class ItemMap extends LinkedHashMap<Object, Object> {
}
