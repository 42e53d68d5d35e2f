/*
 * An immutable Set view of a KeyedMap's entries. The size is read once, at construction. Iteration
 * and array copying both go through one lazily built EntryListView, which is created the first
 * time either is asked for and then reused. Membership is checked by looking the key up in the
 * map.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class EntrySetView extends ImmutableCollection
{
    public final transient KeyedMap map;
    public final transient Object[] entries;
    public final transient int size;
    
    public EntrySetView(final KeyedMap map, final Object[] entries) {
        this.map = map;
        this.entries = entries;
        this.size = map.size();
    }
    
    @Override
    public final int copyIntoArray(final Object[] array, final int n) {
        // The same lazy cache as in iterator: the first call to either method creates the
        // EntryListView, and later calls reuse it.
        AbstractImmutableList cachedList;
        if ((cachedList = this.cachedList) == null) {
                this.cachedList = (cachedList = new EntryListView(this));
            }
        return cachedList.copyIntoArray(array, n);
    }
    
    @Override
    public final boolean contains(final Object o) {
        // An entry counts only if its value is non-null and equals the map's value for its key. So
        // an entry with a null value, or any object that is not a Map.Entry, gives false.
        boolean b = false;
        if (o instanceof Map.Entry) {
            final Map.Entry entry = (Map.Entry)o;
            final Object key = entry.getKey();
            final Object value = entry.getValue();
            if (value != null && value.equals(this.map.get(key))) {
                b = true;
            }
        }
        return b;
    }
    
    @Override
    public final Iterator iterator() {
        AbstractImmutableList cachedList;
        if ((cachedList = this.cachedList) == null) {
            this.cachedList = (cachedList = new EntryListView(this));
        }
        return cachedList.listIterator(0);
    }
    
    @Override
    public final int size() {
        return this.size;
    }
}
