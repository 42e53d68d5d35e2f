/*
 * Walks an ArrayCollection by index and yields its keys in mode 0, a new entry object per index in
 * mode 1, or its values in any other mode. It fails fast when the collection's modCount no longer
 * matches the count it recorded. A nextIndex of -1 means the iteration is exhausted. remove
 * deletes the key last returned by next() and steps nextIndex back by one.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;

public final class CollectionIterator2 implements Iterator {

    public final int mode;
    public final ArrayCollection collection;
    public final ArrayCollection backing;
    public int expectedModCount;
    public int nextIndex;
    public int lastIndex;

    public CollectionIterator2(ArrayCollection candidates, int mode) {
        this.mode = mode;
        this.collection = candidates;
        this.backing = candidates;
        this.expectedModCount = candidates.modCount;
        // An empty collection starts exhausted, so hasNext is false before any call to next.
        this.nextIndex = candidates.isEmpty() ? -1 : 0;
        this.lastIndex = -1;
    }

    @Override
    public final boolean hasNext() {
        return this.nextIndex >= 0;
    }

    @Override
    public final Object next() {
        if (backing.modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
        if (!this.hasNext()) {
            Assertions.fail();
            return null;
        }
        int index = this.nextIndex;
        this.lastIndex = index;
        Object next;
        switch (this.mode) {
            case 0:
                next = ArrayCollection.MARKER;
                next = collection.keys()[index];
                break;
            case 1:
                next = new ArrayCollectionEntry(collection, index);
                break;
            default:
                next = ArrayCollection.MARKER;
                next = collection.values()[index];
                break;
        }
        int i = this.nextIndex + 1;
        // Example with size 3: after index 2 is returned, i is 3, which is at least the size, so
        // nextIndex becomes -1.
        this.nextIndex = i >= backing.size ? -1 : i;
        return next;
    }

    @Override
    public final void remove() {
        if (backing.modCount != expectedModCount) {
            throw new ConcurrentModificationException();
        }
        Preconditions2.check("no calls to next() since the last call to remove()", this.lastIndex >= 0);
        // The iterator's own removal bumps expectedModCount before calling backing.remove, so the
        // check in later calls accepts this change. The step of 32 has to equal what
        // backing.remove adds to modCount.
        expectedModCount += 32;
        int index = this.lastIndex;
        Object key = backing.keys()[index];
        backing.remove(key);
        this.nextIndex--;
        // Resetting lastIndex makes a second remove() without a next() in between fail the
        // precondition.
        this.lastIndex = -1;
    }
}
