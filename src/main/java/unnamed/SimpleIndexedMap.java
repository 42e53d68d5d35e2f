/*
 * Both lookups scan the first count entries one by one and compare with equals, where null matches
 * only null. Cost grows linearly with size. Put on an existing key replaces its value in place and
 * keeps its position; new keys are appended.
 */
package unnamed;

import java.util.Arrays;

/**
 * Map kept in two parallel arrays in insertion order, addressed by index. count and size both
 * hold the number of entries.
 */
public class SimpleIndexedMap {
    /**
     * Room for four entries at first; put doubles both arrays together when they are full, e.g.
     * the fifth put grows them from 4 to 8.
     */
    public Object[] keys = new Object[4];
    public Object[] values = new Object[4];
    public int count;
    public int size;

    /**
     * Returns the first matching index, or -1; slots at count and above are never examined.
     */
    public final int indexOfKey(Object key) {
        for (int i = 0; i < this.count; i++) {
            Object k = this.keys[i];
            if (key == null ? k == null : key.equals(k)) {
                return i;
            }
        }
        return -1;
    }

    public final int indexOfValue(Object value) {
        for (int i = 0; i < this.count; i++) {
            Object v = this.values[i];
            if (value == null ? v == null : value.equals(v)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The index should be below count; slots from count up to the array length hold null.
     */
    public final Object keyAt(int index) {
        return this.keys[index];
    }

    public final Object valueAt(int index) {
        return this.values[index];
    }

    /**
     * A null result means either that the key is absent or that it is stored with a null value.
     */
    public final Object get(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? this.values[index] : null;
    }

    /**
     * Returns the previous value for an existing key, or null for a new entry.
     */
    public final Object put(Object key, Object value) {
        int index = indexOfKey(key);
        if (index >= 0) {
            Object old = this.values[index];
            this.values[index] = value;
            return old;
        }
        if (this.count == this.keys.length) {
            this.keys = Arrays.copyOf(this.keys, this.count * 2);
            this.values = Arrays.copyOf(this.values, this.count * 2);
        }
        this.keys[this.count] = key;
        this.values[this.count] = value;
        this.count++;
        this.size = this.count;
        return null;
    }

    /** Removes the entry at index; the later entries move one place to the front. */
    public final Object removeAt(int index) {
        Object old = this.values[index];
        int moved = this.count - index - 1;
        if (moved > 0) {
            System.arraycopy(this.keys, index + 1, this.keys, index, moved);
            System.arraycopy(this.values, index + 1, this.values, index, moved);
        }
        this.count--;
        // Nulls the freed last slot so that the removed key and value are no longer referenced.
        this.keys[this.count] = null;
        this.values[this.count] = null;
        this.size = this.count;
        return old;
    }

    public final void clear() {
        // Only the used part is cleared; the arrays keep the capacity they have grown to.
        Arrays.fill(this.keys, 0, this.count, null);
        Arrays.fill(this.values, 0, this.count, null);
        this.count = 0;
        this.size = 0;
    }

    public final boolean isEmpty() {
        return this.count == 0;
    }
}
