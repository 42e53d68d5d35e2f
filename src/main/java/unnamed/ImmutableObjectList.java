/*
 * An immutable list over the first length slots of an array; the shared empty instance has zero
 * elements.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableObjectList extends AbstractImmutableList {

    public final transient Object[] array;
    public final transient int length;
    public static final ImmutableObjectList empty;

    static {
        empty = new ImmutableObjectList(new Object[0], 0);
    }

    public ImmutableObjectList(final Object[] array, final int length) {
        this.array = array;
        this.length = length;
    }

    @Override
    public int copyInto(final Object[] dest, final int destinationIndex) {
        // Copies all elements into dest starting at destinationIndex and returns the next free
        // index; for example, length 3 at destinationIndex 5 returns 8.
        System.arraycopy(this.array, 0, dest, destinationIndex, this.length);

        int length = this.length;
        length = (length + destinationIndex);
        return length;
    }

    @Override
    public int arrayLength() {
        return this.length;
    }

    @Override
    public int arrayOffset() {
        // Elements always begin at slot 0 of the internal array.
        return 0;
    }

    @Override
    public Object[] internalArray() {
        return this.array;
    }

    @Override
    public Object get(final int index) {
        // The index is checked against length, not against the array size, and a null element
        // fails with NullPointerException.
        Preconditions2.checkIndex(index, this.length);
        final Object element = this.array[index];
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public int size() {
        return this.length;
    }
}
