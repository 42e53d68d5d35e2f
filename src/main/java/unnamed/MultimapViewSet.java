/*
 * Presents map data as a live Set in one of two modes, chosen by the constructor. Mode 0 shows the
 * entries of a Multimap: membership and size come from multimap.map, and removal goes through
 * multimap.backing.entries. Mode 1 shows the keys of a map whose values are collections, and
 * removing a key also clears its collection. Each method switches on mode and works directly on
 * source, so changes through the view reach the backing map. Iteration uses CollectionIterator in
 * mode 0 and MultimapEntryIterator over the map's entry set in mode 1.
 */
package unnamed;

import java.util.Objects;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class MultimapViewSet extends AbstractSet {
    // 0: entry view backed by a Multimap, 1: key view backed by a plain map of collections
    public final int mode;
    /**
     * Mode 0 casts this to Multimap. Mode 1 expects each value to be a Collection, which remove
     * casts.
     */
    public final Map source;

    public MultimapViewSet(Multimap source) {
        this.mode = 0;
        this.source = source;
    }

    /**
     * The EmptyCollection argument is not stored; it only selects mode 1.
     */
    public MultimapViewSet(EmptyCollection emptyCollection, Map source) {
        this.mode = 1;
        this.source = source;
    }

    public final boolean removeAllImpl(Collection collection) {
        return Helper.removeAllImpl(this, collection);
    }

    public final boolean retainAllImpl(Collection collection) {
        // getClass() makes a null argument fail with NullPointerException before delegating.
        collection.getClass();
        return super.retainAll(collection);
    }

    @Override
    public final void clear() {
        int i = this.mode;
        Map source = this.source;
        switch (i) {
            case 0:
                ((Multimap) source).clear();
                return;
            default:
                // Mode 1 clears by stepping the iterator and removing each element, so every
                // removal goes through MultimapEntryIterator; the cast relies on iterator()
                // returning that type in mode 1.
                Iterator it = iterator();
                while (true) {
                    MultimapEntryIterator iterator = (MultimapEntryIterator) it;
                    if (!iterator.hasNext()) {
                        return;
                    }
                    iterator.next();
                    iterator.remove();
                }
        }
    }

    @Override
    public final boolean contains(Object obj) {
        final int i = this.mode;
        Map source = this.source;
        switch (i) {
            case 0:
                Multimap multimap = (Multimap) source;
                Collection collection = multimap.map.entrySet();
                collection.getClass();
                boolean contains = false;
                // A ClassCastException or NullPointerException thrown by the backing entry set for
                // an unsuitable probe is turned into false.
                try {
                    if (collection.contains(obj)) {
                        contains = true;
                    }
                    return contains;
                } catch (ClassCastException | NullPointerException e) {
                    return false;
                }
            default:
                // In mode 1, membership means key membership.
                return source.containsKey(obj);
        }
    }

    @Override
    public boolean containsAll(Collection collection) {
        final int i = this.mode;
        Map source = this.source;
        switch (i) {
            case 1:
                Set keySet = source.keySet();
                return keySet.containsAll(collection);
            default:
                return super.containsAll(collection);
        }
    }

    @Override
    public boolean equals(Object obj) {
        final int i = this.mode;
        Map source = this.source;
        switch (i) {
            case 1:
                // Equality and hash both come from the key set, so this view equals any Set
                // holding the same keys, and equal views share a hash.
                if (this == obj) {
                    return true;
                }
                Set keySet = source.keySet();
                return keySet.equals(obj);
            default:
                return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        final int i = this.mode;
        Map source = this.source;
        switch (i) {
            case 1:
                Set keySet = source.keySet();
                return keySet.hashCode();
            default:
                return super.hashCode();
        }
    }

    @Override
    public final boolean isEmpty() {
        final int i = this.mode;
        Map source = this.source;
        switch (i) {
            case 0:
                return ((Multimap) source).isEmpty();
            default:
                return source.isEmpty();
        }
    }

    @Override
    public final Iterator iterator() {
        final int i = this.mode;
        Map source = this.source;
        switch (i) {
            case 0:
                Multimap multimap = (Multimap) source;
                return new CollectionIterator(multimap);
            default:
                Set entrySet = source.entrySet();
                Iterator it = entrySet.iterator();
                return new MultimapEntryIterator(this, it);
        }
    }

    @Override
    public final boolean remove(Object obj) {
        final int i = this.mode;
        Map source = this.source;
        switch (i) {
            case 0:
                // A true contains result means obj was found in the entry set, so it is handled as
                // a Map.Entry and its whole key is removed from the backing entries.
                if (contains(obj)) {
                    Map.Entry entry = (Map.Entry) obj;
                    Objects.requireNonNull(entry);
                    Multimap multimap = (Multimap) source;
                    Object key = entry.getKey();
                    ArrayCollection arrayCollection = multimap.backing.entries;
                    Collection collection = null;
                    try {
                        collection = (Collection) arrayCollection.remove(key);
                    } catch (ClassCastException | NullPointerException e) {
                    }
                    // The collection detached from the backing store is cleared so nothing else
                    // that holds it keeps the old values.
                    if (collection != null) {
                        collection.size();
                        collection.clear();
                    }
                    return true;
                }
                return false;
            default:
                // Returns true only when the removed collection was non-empty. A key mapped to an
                // empty collection is still removed but reports false.
                Collection collection2 = (Collection) source.remove(obj);
                if (collection2 != null) {
                    int size2 = collection2.size();
                    collection2.clear();
                    if (size2 > 0) {
                        return true;
                    }
                }
                return false;
        }
    }

    @Override
    public boolean removeAll(Collection collection) {
        final int i = this.mode;
        switch (i) {
            case 0:
                // The helper is tried first. If it throws UnsupportedOperationException, elements
                // are removed one by one, and the result is true if any single remove succeeded.
                try {
                    collection.getClass();
                    return Helper.removeAllImpl(this, collection);
                } catch (UnsupportedOperationException e) {
                    boolean z = false;
                    Iterator it = collection.iterator();
                    while (it.hasNext()) {
                        z |= remove(it.next());
                    }
                    return z;
                }
            default:
                return removeAllImpl(collection);
        }
    }

    @Override
    public boolean retainAll(Collection collection) {
        final int i = this.mode;
        Map source = this.source;
        switch (i) {
            case 0:
                try {
                    collection.getClass();
                    return retainAllImpl(collection);
                } catch (UnsupportedOperationException e) {
                    // capacity for a hash set holding the expected number of keys
                    int size = collection.size();
                    // Sizes the set so that it need not rehash under a 0.75 load factor. Size 2
                    // becomes 3, size 12 becomes ceil(12 / 0.75) = 16, and sizes from 2^30 up
                    // become Integer.MAX_VALUE. A negative size goes to Checks.fail and returns
                    // false.
                    if (size < 3) {
                        if (size < 0) {
                            Checks.fail(UiHelpers.concat(size, "expectedSize cannot be negative but was: "));
                            return false;
                        }
                        size++;
                    } else if (size < 1073741824) {
                        size = (int) Math.ceil(size / 0.75d);
                    } else {
                        size = Integer.MAX_VALUE;
                    }
                    HashSet hashSet = new HashSet(size);
                    // Only elements present in this view that are Map.Entry instances contribute
                    // their key. Retaining by key on the backing key-set view keeps every value of
                    // a kept key, not just the matching entry.
                    for (Object obj : collection) {
                        if (contains(obj) && (obj instanceof Map.Entry)) {
                            hashSet.add(((Map.Entry) obj).getKey());
                        }
                    }
                    return ((MultimapViewSet) ((Multimap) source).backing.keySetView()).retainAll(hashSet);
                }
            default:
                return retainAllImpl(collection);
        }
    }

    @Override
    public final int size() {
        final int i = this.mode;
        Map source = this.source;
        switch (i) {
            case 0:
                // In mode 0 the size is the entry count of multimap.map.
                return ((Multimap) source).map.size();
            default:
                return source.size();
        }
    }
}
