/*
 * Read-only forward iterator over an IndexedList that walks indexes 0 to size-1, using a size
 * taken once at construction.
 */
package unnamed;

import java.util.Iterator;

public final class IndexedListIterator2 implements Iterator
{
    public final IndexedList source;
    public int index;
    /**
     * Snapshot of the list's size, so later growth or shrinking of the list doesn't move the end
     * point.
     */
    public final int size;

    public IndexedListIterator2(IndexedList arrayList)
    {
        source = arrayList;
        index = 0;
        size = arrayList.size();
    }

    @Override
    public final boolean hasNext()
    {
        return index < size;
    }

    @Override
    public final Object next()
    {
        int currentIndex = index;
        if (currentIndex < size) {
            ++index;
            return source.get(currentIndex);
        } else {
            // Past the end, Assertions.fail is called, and null is returned only if that call
            // returns.
            Assertions.fail();
            return null;
        }
    }

    @Override
    public final void remove()
    {
        // Removal is never supported, so the source list can't be changed through this iterator.
        throw new UnsupportedOperationException();
    }
}
