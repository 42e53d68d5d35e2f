/*
 * Walks the map field's entries by index and returns itself from next as the Map.Entry for the
 * current index. Key, value, set and remove call f, i, h and g on the map field at that index.
 * Entry methods work only between a next and a remove; otherwise Checks.unsupported or
 * Failures.illegalState is called.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class EntryIterator implements Iterator, Map.Entry {
    public boolean entryValid;
    public int index;
    public int lastIndex;
    public final ab map;

    public EntryIterator(ab map) {
        this.map = map;
        // With Q = 3, lastIndex is 2, so next moves index through 0, 1 and 2 before hasNext turns
        // false.
        this.lastIndex = map.Q - 1;
        this.index = -1;
    }

    @Override // java.util.Map.Entry
    public final boolean equals(Object obj) {
        if (!this.entryValid) {
            Checks.unsupported("This container does not support retaining Map.Entry objects");
            return false;
        } else if (!(obj instanceof Map.Entry)) {
            return false;
        } else {
            Map.Entry entry = (Map.Entry) obj;
            return NullCheckSupport.areEqual(entry.getKey(), this.map.f(this.index)) && NullCheckSupport.areEqual(entry.getValue(), this.map.i(this.index));
        }
    }

    public final Object getKey() {
        if (this.entryValid) {
            return this.map.f(this.index);
        }
        Checks.unsupported("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        if (this.entryValid) {
            return this.map.i(this.index);
        }
        Checks.unsupported("This container does not support retaining Map.Entry objects");
        return null;
    }

    public final boolean hasNext() {
        return this.index < this.lastIndex;
    }

    public final int hashCode() {
        int i = 0;
        if (!this.entryValid) {
            Checks.unsupported("This container does not support retaining Map.Entry objects");
            return 0;
        }
        Object key = this.map.f(this.index);
        Object value = this.map.i(this.index);
        int hashCode = key == null ? 0 : key.hashCode();
        if (value != null) {
            i = value.hashCode();
        }
        // The key and value hashes, with 0 for null, are XORed together, as the Map.Entry contract
        // requires.
        return hashCode ^ i;
    }

    public final Object next() {
        if (hasNext()) {
            this.index++;
            this.entryValid = true;
            return this;
        }
        Assertions.noSuchElement();
        return null;
    }

    public final void remove() {
        if (this.entryValid) {
            this.map.g(this.index);
            // After g is called at the current index, both counters step back by one. The next
            // call to next then returns the same index again, and iteration stops one slot
            // earlier. Clearing entryValid makes a second remove fail.
            this.index--;
            this.lastIndex--;
            this.entryValid = false;
            return;
        }
        Failures.illegalState();
    }

    public final Object setValue(Object obj) {
        if (this.entryValid) {
            return this.map.h(this.index, obj);
        }
        Checks.unsupported("This container does not support retaining Map.Entry objects");
        return null;
    }

    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
