/*
 * Builds insertion-ordered maps from key/value pairs, sizing them through capacityFor. toMap and
 * copyMap return the shared empty map for zero entries, an immutable singleton map for one entry,
 * and a new LinkedHashMap otherwise.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapUtilsKt {
    /**
     * Picks a hash map capacity large enough to hold maxValue entries under a 0.75 load factor
     * without resizing. For example, 2 gives 3, 6 gives 9, and any value of 2^30 or more gives
     * Integer.MAX_VALUE; a negative value comes back unchanged.
     */
    public static int capacityFor(int maxValue) {
        if (maxValue < 0) {
            return maxValue;
        }
        if (maxValue < 3) {
            return maxValue + 1;
        }
        if (maxValue < 1073741824) {
            return (int)(maxValue / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }
    
    public static LinkedHashMap mapOf(final KeyValuePair... array) {
        final LinkedHashMap<Object, Object> linkedHashMap = new LinkedHashMap<Object, Object>(capacityFor(array.length));
        final int length = array.length;
        for (int i = 0; i < length; ++i) {
            final KeyValuePair keyValuePair = array[i];
            // When a key repeats, its later value replaces the earlier one, but the entry keeps
            // the position where the key first appeared.
            linkedHashMap.put(keyValuePair.key, keyValuePair.value);
        }
        return linkedHashMap;
    }
    
    public static Map toMap(final ArrayList list) {
        final int size = list.size();
        if (size != 0) {
            if (size != 1) {
                final LinkedHashMap<Object, Object> linkedHashMap = new LinkedHashMap<Object, Object>(capacityFor(list.size()));
                final int size2 = list.size();
                int i = 0;
                while (i < size2) {
                    final Object value = list.get(i);
                    ++i;
                    final KeyValuePair keyValuePair = (KeyValuePair)value;
                    linkedHashMap.put(keyValuePair.key, keyValuePair.value);
                }
                return linkedHashMap;
            }
            final KeyValuePair keyValuePair2 = (KeyValuePair) list.get(0);
            keyValuePair2.getClass();
            final Map<Object, Object> singletonMap = Collections.singletonMap(keyValuePair2.key, keyValuePair2.value);
            singletonMap.getClass();
            return singletonMap;
        }
        // Callers must not modify the result: the empty and singleton cases are shared or
        // immutable maps, and only larger inputs yield a mutable LinkedHashMap.
        return EmptyMapHolder.instance;
    }
    
    public static Map copyMap(final Map map) {
        map.getClass();
        final int size = map.size();
        if (size != 0) {
            if (size != 1) {
                // Two or more entries are copied into a new LinkedHashMap, which keeps the
                // source's iteration order.
                return new LinkedHashMap(map);
            }
            final Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
            final Map<Object, Object> singletonMap = Collections.singletonMap(entry.getKey(), entry.getValue());
            singletonMap.getClass();
            return singletonMap;
        }
        else {
            return EmptyMapHolder.instance;
        }
    }
}
