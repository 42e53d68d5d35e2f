/*
 * Presents a map's entries as a set. Iteration and copying go through one list view built on first
 * use and cached in the inherited view field, membership is answered by a key lookup in the map,
 * and the size is fixed at construction.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

// Entry set view of an immutable map
public final class RegularImmutableMapEntrySet extends ImmutableSetBase {
    public final transient ImmutableMapBase map;
    /**
     * Captured from map.size() once in the constructor and returned unchanged by size().
     */
    public final transient int entryCount;
    public final transient Object[] entries;

    public RegularImmutableMapEntrySet(ImmutableMapBase map, Object[] entries) {
        this.map = map;
        this.entries = entries;
        this.entryCount = map.size();
    }

    @Override
    public final Iterator iterator() {
        ImmutableListBase list = this.view;
        if (list == null) {
            list = new EntryListView(this);
            this.view = list;
        }
        return list.listIterator(0);
    }

    @Override
    public final int copyInto(Object[] array) {
        ImmutableListBase list = this.view;
        if (list == null) {
            list = new EntryListView(this);
            this.view = list;
        }
        return list.copyInto(array);
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry e = (Map.Entry) obj;
            Object key = e.getKey();
            Object val = e.getValue();
            // An entry counts only if its value is non-null and equals the map's value for its
            // key, so an entry with a null value is never reported as contained.
            return val != null && val.equals(this.map.get(key));
        }
        return false;
    }

    @Override
    public final int size() {
        return this.entryCount;
    }
}
