/*
 * Keeps up to 16 entries in an array ordered by key and spills the rest into a TreeMap. Lookups
 * binary-search the array, then check the overflow map. Inserts shift the array and, when it is
 * full, push its largest entry into overflow; removals pull the smallest overflow entry back in.
 * The array therefore holds the smallest keys, and array followed by overflow stays in key order.
 * put, remove, clear and the helpers they use call checkMutable first.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public final class SmallSortedMap extends AbstractMap {
    public static final int ZERO;
    /**
     * Entries in the array are always ordered from lowest to highest, and
     * therefore a binary search is sufficient to locate a given key. Since the
     * number of entries is kept small, the cost of maintaining the order on
     * insertion is also low.
     *
     * <p>
     * Once the array is full, any further entries are added to the
     * overflow map.
     */
    public boolean immutable;
    /**
     * Allocated with 16 slots on the first insert and dropped by clear; only the first arraySize
     * slots hold entries.
     */
    public Object[] entries;
    public int arraySize;
    /**
     * Starts as the shared empty map and becomes a TreeMap on the first spill; its keys sort after
     * every array key.
     */
    public Map overflow;
    /**
     * Descending view of the overflow TreeMap, created together with it in ensureOverflow.
     */
    public Map descendingOverflow;
    /**
     * Entry-set view created on first use and returned by every later entrySet call.
     */
    public volatile MapEntrySetView entrySetCache;

    static {
        ZERO = 0;
    }

    public SmallSortedMap() {
        overflow = Collections.emptyMap();
        descendingOverflow = Collections.emptyMap();
    }

    public final Set overflowEntrySet() {
        if (overflow.isEmpty()) {
            return Collections.emptySet();
        }

        return overflow.entrySet();
    }

    public final Object putEntry(Comparable uid, Object obj) {
        checkMutable();

        int keyIndex = binarySearch(uid);

        if (keyIndex >= 0) {
            return ((MutableMapEntry) entries[keyIndex]).setValue(obj);
        }

        checkMutable();

        if (entries == null) {
            this.entries = new Object[16];
        }

        // Turns the negative search result back into the insertion point: -4 becomes 3.
        int keyIndex2 = (keyIndex + 1) * -1;

        // An insertion point of 16 or more occurs only when all 16 slots are used and the key
        // exceeds them all, so the entry goes straight to overflow.
        if (keyIndex2 >= 16) {
            return ensureOverflow().put(uid, obj);
        }

        // A full array first moves its largest entry, in slot 15, into overflow to free a slot.
        if (arraySize == 16) {
            MutableMapEntry lastEntry = (MutableMapEntry) entries[16 - 1];
            --arraySize;
            ensureOverflow().put(lastEntry.key, lastEntry.value);
        }

        Object[] objArr = entries;

        // Shifts slots from the insertion point one to the right within the fixed 16-slot array;
        // the copy never reads past slot 14.
        System.arraycopy(objArr, keyIndex2, objArr, keyIndex2 + 1, (16 - keyIndex2) - 1);
        entries[keyIndex2] = new MutableMapEntry(this, uid, obj);
        ++arraySize;

        return null;
    }

    public final MutableMapEntry entryAt(int index) {
        // Bounds are checked against arraySize, not the 16-slot length, so unused slots are never
        // returned.
        if (index >= arraySize) {
            throw new ArrayIndexOutOfBoundsException(index);
        }

        return (MutableMapEntry) entries[index];
    }

    @Override
    public final void clear() {
        checkMutable();

        if (arraySize != 0) {
            // Dropping the array makes the next insert allocate a fresh one.
            entries = null;
            arraySize = 0;
        }

        if (!overflow.isEmpty()) {
            overflow.clear();
        }
    }

    @Override
    public final boolean containsKey(Object key) {
        Comparable uid = (Comparable) key;
        return binarySearch(uid) >= 0 || overflow.containsKey(uid);
    }

    public final int binarySearch(Comparable key) {
        int i = arraySize;
        int startIndex = i - 1;

        if (startIndex >= 0) {
            // Checks the last key first so that ascending appends cost one comparison: with keys
            // 2,5,9, a key of 12 returns -4.
            int cmp = key.compareTo(((MutableMapEntry) entries[startIndex]).key);

            if (cmp > 0) {
                return -(i + 1);
            }

            if (cmp == 0) {
                return startIndex;
            }
        }

        int low = 0;

        while (low <= startIndex) {
            int mid = (low + startIndex) / 2;
            int cmp = key.compareTo(((MutableMapEntry) entries[mid]).key);

            if (cmp < 0) {
                startIndex = mid - 1;
                continue;
            }

            if (cmp <= 0) {
                return mid;
            }

            low = mid + 1;
        }

        // A miss is encoded as -(insertion point)-1; key 6 among 2,5,9 ends with low 2 and returns
        // -3.
        return 0 - 1 - low;
    }

    public final Object removeAt(int index) {
        checkMutable();
        Object[] objArr = entries;
        Object value = ((MutableMapEntry) objArr[index]).value;

        System.arraycopy(objArr, index + 1, objArr, index, (arraySize - index) - 1);

        --arraySize;

        // Refills the freed slot with the smallest overflow entry, which the TreeMap iterator
        // yields first, so array keys stay below overflow keys.
        if (!overflow.isEmpty()) {
            Set entrySet = ensureOverflow().entrySet();
            Iterator iterator = entrySet.iterator();
            Map.Entry entry = (Map.Entry) iterator.next();

            Object[] objArr2 = entries;
            int i3 = arraySize;

            objArr2[i3] = new MutableMapEntry(this, (Comparable) entry.getKey(), entry.getValue());
            ++arraySize;

            iterator.remove();
        }

        return value;
    }

    @Override
    public final Set entrySet() {
        if (entrySetCache == null) {
            this.entrySetCache = new MapEntrySetView(this, 2);
        }

        return entrySetCache;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof SmallSortedMap)) {
            return super.equals(other);
        }

        SmallSortedMap otherMap = (SmallSortedMap) other;
        int size = size();

        if (size != otherMap.size()) {
            return false;
        }

        int localArraySize = arraySize;

        // Different split points rule out a slot-by-slot comparison, so the general entry-set
        // comparison is used.
        if (localArraySize != otherMap.arraySize) {
            return entrySet().equals(otherMap.entrySet());
        }

        for (int i = 0; i < localArraySize; ++i) {
            if (!entryAt(i).equals(otherMap.entryAt(i))) {
                return false;
            }
        }

        // With equal array parts and total sizes, only the overflow maps remain to compare.
        if (localArraySize != size) {
            return overflow.equals(otherMap.overflow);
        }

        return true;
    }

    public final SortedMap ensureOverflow() {
        checkMutable();

        // The shared empty map is replaced only once; a TreeMap that has since emptied is reused.
        if (overflow.isEmpty() && !(overflow instanceof TreeMap)) {
            overflow = new TreeMap();
            descendingOverflow = ((TreeMap) overflow).descendingMap();
        }

        return (SortedMap) overflow;
    }

    public final void checkMutable() {
        if (!immutable) {
            return;
        }

        Assertions.throwUnsupported();
    }

    @Override
    public final Object get(Object obj) {
        Comparable k = (Comparable) obj;
        int binarySearch = binarySearch(k);

        if (binarySearch >= 0) {
            return ((MutableMapEntry) entries[binarySearch]).value;
        }

        return overflow.get(k);
    }

    @Override
    public final int hashCode() {
        int localArraySize = arraySize;
        int i = 0;

        for (int i2 = 0; i2 < localArraySize; ++i2) {
            // Sums the entry hashes and adds the overflow map's hash, which AbstractMap defines as
            // the sum of its entries' hashes.
            i += entries[i2].hashCode();
        }

        if (overflow.size() > 0) {
            return overflow.hashCode() + i;
        }

        return i;
    }

    @Override
    public final Object put(Object key, Object value) {
        return putEntry((Comparable) key, value);
    }

    @Override
    public final Object remove(Object obj) {
        checkMutable();

        Comparable k = (Comparable) obj;
        int binarySearch = binarySearch(k);

        if (binarySearch >= 0) {
            return removeAt(binarySearch);
        }

        if (overflow.isEmpty()) {
            return null;
        }

        return overflow.remove(k);
    }

    @Override
    public final int size() {
        return arraySize + overflow.size();
    }
}
