/*
 * A read-only collection base: every mutating method is final and throws
 * UnsupportedOperationException, and subclasses supply size and copyTo. toArray fills the caller's
 * array when it is large enough, otherwise allocates a new one of the same component type. When a
 * subclass exposes a backing array, toArray copies the range from start to end straight out of it
 * instead.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

public abstract class FixedCollection extends AbstractCollection implements Serializable {
    /**
     * toArray() passes this zero-length array, so any non-empty collection gets a fresh array of
     * exact size; an empty collection gets this shared array back.
     */
    public static final Object[] EMPTY_ARRAY = new Object[0];

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    /**
     * Called by toArray only when backingArray is non-null, so a subclass returning a backing
     * array must override this and start.
     */
    public int end() {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    /**
     * Must write the elements into the given array starting at index 0.
     */
    public abstract int copyTo(Object[] objArr);

    public int start() {
        throw new UnsupportedOperationException();
    }

    /**
     * Null means there is no backing array to copy from, so toArray falls back to copyTo.
     */
    public Object[] backingArray() {
        return null;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final Object[] toArray(Object[] objArr) {
        Objects.requireNonNull(objArr);
        int size = size();
        if (objArr.length < size) {
            Object[] backingArray = backingArray();
            // A backing array can be copied directly without filling element by element.
            if (backingArray != null) {
                // The copy has length end minus start and the caller's array type, so with start 2
                // and end 5 a three-element array comes back.
                return Arrays.copyOfRange(backingArray, start(), end(), objArr.getClass());
            }
            // For example, a length-2 array with size 5 is replaced by a new length-5 array of the
            // same component type.
            objArr = (Object[]) Array.newInstance(objArr.getClass().getComponentType(), size);
        } else if (objArr.length > size) {
            // The slot just after the last element is set to null, as the Collection.toArray
            // contract requires, to mark where the elements end.
            objArr[size] = null;
        }
        copyTo(objArr);
        return objArr;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final Object[] toArray() {
        return toArray(EMPTY_ARRAY);
    }
}
