/*
 * Gives a Map.Entry view of one slot of an ArrayMap2: the key comes from map.keys and the value
 * from map.values at a fixed index. The map's modCount is captured when the entry is built. Key
 * and value reads compare it first, so an entry taken before a later change to the map throws
 * instead of reading a slot that may now hold other data. setValue writes straight into the map's
 * values array, and creates that array with one slot per key when it is still null.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

public final class ArrayMapEntry implements Map.Entry {
    public final ArrayMap2 map;
    public final int expectedModCount;
    public final int index;

    public ArrayMapEntry(ArrayMap2 map, int index) {
        super();
        // getClass() throws NullPointerException for a null map before any field is assigned.
        map.getClass();
        this.map = map;
        this.index = index;
        this.expectedModCount = map.modCount;
    }

    public final void checkNotModified() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException("The backing map has been modified after this entry was obtained.");
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry entry = (Map.Entry) obj;
        return NullCheckSupport.areEqual(entry.getKey(), getKey()) && NullCheckSupport.areEqual(entry.getValue(), getValue());
    }

    @Override
    public final Object getKey() {
        checkNotModified();
        return this.map.keys[this.index];
    }

    @Override
    public final Object getValue() {
        checkNotModified();
        Object[] values = this.map.values;
        // getClass() throws NullPointerException here when the map has no value array yet.
        values.getClass();
        return values[this.index];
    }

    @Override
    public final int hashCode() {
        Object key = getKey();
        int i = 0;
        // Key and value hashes are combined by XOR, with null counting as 0; an entry with key "a"
        // and value null hashes to "a".hashCode() ^ 0.
        int hashCode = key != null ? key.hashCode() : 0;
        Object value = getValue();
        if (value != null) {
            i = value.hashCode();
        }
        return hashCode ^ i;
    }

    @Override
    public final Object setValue(Object obj) {
        checkNotModified();
        ArrayMap2 map = this.map;
        map.prepareWrite();
        Object[] objArr = map.values;
        // The values array is created lazily with keys.length slots, so index, which is valid for
        // keys, is also in range here.
        if (objArr == null) {
            int length = map.keys.length;
            if (length < 0) {
                Checks.throwIllegalArgument("capacity must be non-negative.");
                return null;
            }
            objArr = new Object[length];
            map.values = objArr;
        }
        int i = this.index;
        // The previous value is returned, as Map.Entry.setValue requires.
        Object obj2 = objArr[i];
        objArr[i] = obj;
        return obj2;
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
