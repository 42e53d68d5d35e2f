/*
 * An immutable collection whose size is always 1. Membership is answered by a lookup in the map,
 * while iteration and copying come from the singleton list. The two sources are separate, so
 * contains and iterator agree only when the map and the list describe the same element.
 */
package unnamed;

import java.util.Iterator;

public final class SingleElementSet extends ImmutableCollection {
    public final transient KeyedMap map;
    public final transient SingletonImmutableList elements;

    public SingleElementSet(KeyedMap map, SingletonImmutableList elements) {
        this.map = map;
        this.elements = elements;
    }

    @Override
    public final int copyInto(Object[] objArr, int offset) {
        return elements.copyInto(objArr, offset);
    }

    @Override
    public final boolean contains(Object obj) {
        // True whenever the map has a non-null value for obj.
        return map.get(obj) != null;
    }

    @Override
    public final Iterator iterator() {
        // Iteration starts at position 0 of the singleton list.
        return elements.listIterator(0);
    }

    @Override
    public final int size() {
        return 1;
    }
}
