/*
 * Key set view of a ReadOnlyMap: membership is a map lookup, while iteration and array copies come
 * from keySlice and size from the map.
 */
package unnamed;

import java.util.Iterator;

public final class MapKeySetView extends ReadOnlySet {
    public final transient ReadOnlyMap map;
    public final transient ImmutableSlice keySlice;

    public MapKeySetView(ReadOnlyMap map, ImmutableSlice keySlice) {
        this.map = map;
        this.keySlice = keySlice;
    }

    @Override
    public final int copyIntoArray(Object[] array) {
        return this.keySlice.copyIntoArray(array);
    }

    @Override
    public final boolean contains(Object obj) {
        // A key whose lookup gives null counts as absent.
        return this.map.get(obj) != null;
    }

    @Override
    public final Iterator iterator() {
        return this.keySlice.listIterator(0);
    }

    @Override
    public final int size() {
        return this.map.size;
    }
}
