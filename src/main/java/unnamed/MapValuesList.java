/*
 * Set view over a one-entry map. Membership asks the map for a non-null value under the given
 * object, while iteration and copying come from the paired list.
 */
package unnamed;

import java.util.Iterator;

public final class MapValuesList extends ImmutableSetBase {
    public final transient SingletonMap map;
    public final transient SingletonObjectList values;

    public MapValuesList(SingletonMap map, SingletonObjectList list) {
        this.map = map;
        this.values = list;
    }

    @Override
    public final int copyInto(Object[] objArr) {
        return this.values.copyInto(objArr);
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.get(obj) != null;
    }

    @Override
    public final Iterator iterator() {
        return this.values.listIterator(0);
    }

    @Override
    public final int size() {
        // Throws NullPointerException when the map is null; otherwise the size is fixed at one.
        this.map.getClass();
        return 1;
    }
}
