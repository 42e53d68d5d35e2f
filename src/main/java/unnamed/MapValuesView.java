/*
 * A value-collection view that works in one of two modes, chosen by the constructor. Kind 0 wraps
 * an ArrayCollection and mostly relies on AbstractCollection's defaults and the iterator. Kind 1
 * wraps a BackingMap and asks the map directly for contains, isEmpty, clear and size. For kind 1,
 * remove, removeAll and retainAll first try the iterator-based defaults; when those throw
 * UnsupportedOperationException, they fall back to removing by key.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class MapValuesView extends AbstractCollection {

    public final int kind;
    public final AbstractMap source;

    public MapValuesView(BackingMap map) {
        super();
        this.kind = 1;
        this.source = map;
    }

    public MapValuesView(ArrayCollection map) {
        super();
        this.kind = 0;
        this.source = map;
    }

    @Override
    public boolean contains(final Object o) {
        switch (this.kind) {
            default: {
                // Kind 0 finds the element with AbstractCollection's linear scan through
                // iterator().
                return super.contains(o);
            }
            case 1: {
                return ((BackingMap) this.source).containsValue(o);
            }
        }
    }

    @Override
    public final void clear() {
        switch (this.kind) {
            default: {
                ((ArrayCollection) this.source).clear();
                return;
            }
            case 1: {
                ((BackingMap) this.source).clear();
                return;
            }
        }
    }

    @Override
    public boolean isEmpty() {
        switch (this.kind) {
            case 1:
                break;
            default:
                // For kind 0, AbstractCollection answers through size() == 0.
                return super.isEmpty();
        }
        return ((BackingMap) this.source).isEmpty();
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            default: {
                final ArrayCollection arrayCollection = (ArrayCollection) this.source;
                final Map backingMap = arrayCollection.backingMap();
                // When the ArrayCollection has a backing map, its values are iterated directly;
                // otherwise a CollectionIterator2 of kind 2 walks the collection.
                if (backingMap != null) {
                    return backingMap.values().iterator();
                } else {
                    return new CollectionIterator2(arrayCollection, 2);
                }
            }
            case 1: {
                final Iterator iterator = ((BackingMap) this.source).entrySet().iterator();
                return new SwitchableIterator(iterator);
            }
        }
    }

    @Override
    public boolean remove(final Object o) {
        switch (this.kind) {
            default: {
                return super.remove(o);
            }
            case 1: {
                final BackingMap backingMap = (BackingMap) this.source;
                try {
                    // The default remove goes through iterator().remove; the catch handles
                    // iterators that do not support removal.
                    return super.remove(o);
                } catch (UnsupportedOperationException ex) {
                    for (Iterator iterator = backingMap.entrySet().iterator(); iterator.hasNext(); ) {
                        final Map.Entry entry = (Map.Entry) iterator.next();
                        final Object value = entry.getValue();
                        // Removes only the first entry whose value equals o, comparing
                        // null-safely, and reports whether one was found.
                        if (NullSafeEquals.equalsNullSafe(o, value)) {
                            backingMap.remove(entry.getKey());
                            return true;
                        }
                    }
                    return false;
                }
            }
        }
    }

    @Override
    public boolean removeAll(final Collection collection) {
        switch (this.kind) {
            default: {
                return super.removeAll(collection);
            }
            case 1: {
                final BackingMap backingMap = (BackingMap) this.source;
                try {
                    if (collection != null) {
                        return super.removeAll(collection);
                    }
                    // A null collection throws NullPointerException, which the
                    // UnsupportedOperationException catch does not catch.
                    throw null;
                } catch (UnsupportedOperationException ex) {
                    // Matching keys are gathered first so the map is not changed while its
                    // entrySet is being iterated.
                    final HashSet<Object> set = new HashSet<Object>();
                    for (final Map.Entry entry : (Set<Map.Entry>) backingMap.entrySet()) {
                        if (collection.contains(entry.getValue())) {
                            set.add(entry.getKey());
                        }
                    }
                    // Removing the gathered keys from the key set drops every entry whose value is
                    // in the collection.
                    return backingMap.keys.keySet().removeAll(set);
                }
            }
        }
    }

    @Override
    public boolean retainAll(final Collection collection) {
        switch (this.kind) {
            default: {
                return super.retainAll(collection);
            }
            case 1: {
                final BackingMap backingMap = (BackingMap) this.source;
                try {
                    if (collection != null) {
                        return super.retainAll(collection);
                    }
                    throw null;
                } catch (UnsupportedOperationException ex) {
                    final HashSet<Object> set = new HashSet<Object>();
                    for (final Map.Entry entry : (Set<Map.Entry>) backingMap.entrySet()) {
                        if (collection.contains(entry.getValue())) {
                            set.add(entry.getKey());
                        }
                    }
                    // Keeping only the gathered keys leaves just the entries whose values appear
                    // in the collection.
                    return backingMap.keys.keySet().retainAll(set);
                }
            }
        }
    }

    @Override
    public final int size() {
        switch (this.kind) {
            default: {
                return ((ArrayCollection)this.source).size();
            }
            case 1: {
                // Kind 1 counts the map's entries collection.
                return ((BackingMap) this.source).entries.size();
            }
        }
    }
}
