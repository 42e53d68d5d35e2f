package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Collection;

/**
 * Read-only collection. Every mutator throws UnsupportedOperationException. Collections backed
 * by an array expose it through internalArray and its used range.
 */
public abstract class AbstractImmutableCollection extends AbstractCollection implements Serializable {

    @Override
    public final boolean add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection newElements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection oldElements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection elementsToKeep) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    /** The backing array, or null when the elements are not kept in one. */
    public Object[] internalArray() {
        return null;
    }

    /** First used index of internalArray. */
    public int internalArrayStart() {
        return arrayOffset();
    }

    /** Index after the last used one of internalArray. */
    public int internalArrayEnd() {
        return arrayLength();
    }

    public int arrayOffset() {
        throw new UnsupportedOperationException();
    }

    public int arrayLength() {
        throw new UnsupportedOperationException();
    }

    /** Copies the elements into dest from offset and returns the index after the last one. */
    public int copyInto(Object[] dest, int offset) {
        for (Object element : this) {
            dest[offset++] = element;
        }
        return offset;
    }

    @Override
    public final Object[] toArray() {
        return toArray(new Object[size()]);
    }
}
