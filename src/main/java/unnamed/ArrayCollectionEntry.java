/*
 * Map entry view onto one slot of an ArrayCollection. It keeps the key and a cached index, and
 * reads or writes the value through the owner's delegate map when one exists, or otherwise through
 * the owner's value array at a revalidated index.
 */
package unnamed;

import java.util.Map;

public final class ArrayCollectionEntry extends AbstractMapEntry {
    public final ArrayCollection owner;
    public final Object key;
    public int index;

    public ArrayCollectionEntry(ArrayCollection arrayCollection, int i) {
        super(0);
        this.owner = arrayCollection;
        Object obj = ArrayCollection.ABSENT;
        this.key = arrayCollection.keyArray()[i];
        this.index = i;
    }

    @Override
    public Object getKey() {
        return this.key;
    }

    @Override
    public Object getValue() {
        Map map = this.owner.delegateMap();
        if (map != null) {
            return map.get(this.key);
        }
        refreshIndex();
        return this.index == -1 ? null : this.owner.valueArray()[this.index];
    }

    @Override
    public Object setValue(Object obj) {
        Map map = this.owner.delegateMap();
        Object obj2 = this.key;
        if (map != null) {
            return map.put(obj2, obj);
        }
        refreshIndex();
        int i = this.index;
        // The key is no longer present, so the value is added back through put and there is no
        // previous value to return.
        if (i == -1) {
            this.owner.put(obj2, obj);
            return null;
        }
        Object obj3 = this.owner.valueArray()[i];
        this.owner.valueArray()[this.index] = obj;
        return obj3;
    }

    /**
     * Recomputes index with indexOfKey when the cached index is -1, is past the current size, or
     * points at a different key, because the owner's arrays may have shifted since the entry was
     * made.
     */
    public final void refreshIndex() {
        int i = this.index;
        Object obj = this.key;
        ArrayCollection arrayCollection = this.owner;
        if (i == -1 || i >= arrayCollection.size() || !NullSafeEquals.equalsNullSafe(obj, arrayCollection.keyArray()[this.index])) {
            Object obj2 = ArrayCollection.ABSENT;
            this.index = arrayCollection.indexOfKey(obj);
        }
    }
}
