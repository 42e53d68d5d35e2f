/*
 * Iterates either the key-to-list entries of a WrappedMap or the elements of a WrappedCollection,
 * and kind selects the behaviour in every method. Map entries come back as ImmutableEntry views
 * whose values wrap the stored list, and removing an entry clears that list. Collection iteration
 * checks for concurrent modification on each hasNext and next, and after a removal it lets the
 * owner drop itself if it became empty.
 */
package unnamed;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.RandomAccess;

public class CollectionIterator implements Iterator {
    // 0 iterates the entries of a WrappedMap, 1 iterates the elements of a WrappedCollection.
    public final int kind;
    public final Iterator iterator;
    public final Object owner;
    public Collection collection;

    public CollectionIterator(WrappedMap wrappedMap) {
        this.kind = 0;
        this.owner = wrappedMap;
        this.iterator = wrappedMap.map.entrySet().iterator();
    }

    /**
     * Fails both when the wrapped collection reports a change and when its delegate was replaced
     * after this iterator captured it.
     */
    public void checkForComodification() {
        WrappedCollection wrappedCollection = (WrappedCollection) this.owner;
        wrappedCollection.checkForComodification();
        if (wrappedCollection.delegate != this.collection) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.iterator.hasNext();
            default:
                checkForComodification();
                return this.iterator.hasNext();
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                Map.Entry entry = (Map.Entry) this.iterator.next();
                // The raw value is kept so remove() can clear it; the cast below requires every
                // map value to be a List.
                this.collection = (Collection) entry.getValue();
                Object key = entry.getKey();
                List list = (List) entry.getValue();
                EmptyCollection emptyCollection = ((WrappedMap) this.owner).owner;
                emptyCollection.getClass();
                // RandomAccess lists get a RandomAccessSubList view and others a plain
                // WrappedCollection, both bound to the same key and list.
                return new ImmutableEntry(key, list instanceof RandomAccess ? new RandomAccessSubList(emptyCollection, key, list, null) : new WrappedCollection(emptyCollection, key, list, null));
            default:
                checkForComodification();
                return this.iterator.next();
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                // collection is set to null after each removal, so a second remove without a
                // next() in between fails this check.
                Preconditions2.checkState("no calls to next() since the last call to remove()", this.collection != null);
                this.iterator.remove();
                ((WrappedMap) this.owner).owner.getClass();
                this.collection.size();
                // Clearing empties the removed list object itself, so views built earlier on that
                // list also see it empty.
                this.collection.clear();
                this.collection = null;
                return;
            default:
                this.iterator.remove();
                ((WrappedCollection) this.owner).removeIfEmpty();
                return;
        }
    }

    public CollectionIterator(WrappedCollection wrappedCollection) {
        this.kind = 1;
        this.owner = wrappedCollection;
        Collection collection = wrappedCollection.delegate;
        this.collection = collection;
        // The delegate captured here is what checkForComodification compares against.
        this.iterator = collection instanceof List ? ((List) collection).listIterator() : collection.iterator();
    }

    public CollectionIterator(WrappedCollection wrappedCollection, ListIterator listIterator) {
        this.kind = 1;
        this.owner = wrappedCollection;
        this.collection = wrappedCollection.delegate;
        this.iterator = listIterator;
    }
}
