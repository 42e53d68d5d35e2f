/*
 * Walks an array from its first element to its last without supporting removal; the index is the
 * position of the next element to return.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Read-only iterator over an array.
 */
public final class ArrayIterator implements Iterator {
    public final Object[] array;
    public int index;

    public ArrayIterator(Object[] array) {
        this.array = array;
    }

    @Override
    public boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override
    public Object next() {
        try {
            return this.array[this.index++];
        } catch (ArrayIndexOutOfBoundsException e) {
            // The failed read has already advanced index, so stepping it back keeps it at
            // array.length and later next calls fail the same way.
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }
}
