/*
 * Adapts either a plain array or the values of an indexed map to the Collection interface, with
 * the kind chosen at construction deciding which. Kind 0 treats the source as an Object[] and is
 * read-only: every mutator throws UnsupportedOperationException with a message. Any other kind
 * treats the source as an IndexedMap and works on its values in index order, allowing clear and
 * removal but not add. Kind 0 lookups are a linear equals scan that matches null against null.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public final class CollectionView implements Collection {
    /**
     * 0 selects the array view and any other value the map-values view. The source must have the
     * matching type, or each call fails with ClassCastException.
     */
    public final int kind;
    public final Object source;

    public CollectionView(int kind, Object data) {
        this.kind = kind;
        this.source = data;
    }

    @Override
    public final boolean add(Object object) {
        // Adding is refused in both kinds, and only kind 0 supplies a message.
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final boolean addAll(Collection collection) {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void clear() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                ((IndexedMap) this.source).clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object object) {
        switch (this.kind) {
            case 0: {
                Object[] elements = (Object[]) this.source;
                // -1 means not found. Null needs its own scan because calling equals on null would
                // throw.
                int i = -1;

                if (object == null) {
                    for (int i2 = 0; i2 < elements.length; i2++) {
                        if (elements[i2] == null) {
                            i = i2;
                            break;
                        }
                    }
                } else {
                    for (int i2 = 0; i2 < elements.length; i2++) {
                        if (object.equals(elements[i2])) {
                            i = i2;
                            break;
                        }
                    }
                }

                return i >= 0;
            }
            default:
                return ((IndexedMap) this.source).indexOfValue(object) >= 0;
        }
    }

    @Override
    public final boolean containsAll(Collection collection) {
        Iterator iterator;

        switch (this.kind) {
            case 0:
                // An empty argument counts as contained in any view, including an empty one.
                if (collection.isEmpty()) {
                    return true;
                } else {
                    iterator = collection.iterator();
                    break;
                }
            default:
                // Stops at the first element that is not found, and returns true for an empty
                // argument.
                for (Object element : collection) {
                    if (!this.contains(element)) {
                        return false;
                    }
                }
                return true;
        }

        do {
            if (!iterator.hasNext()) {
                return true;
            }
        } while (this.contains(iterator.next()));

        return false;
    }

    @Override
    public final boolean isEmpty() {
        switch (this.kind) {
            case 0:
                return ((Object[]) this.source).length == 0;
            default:
                return ((IndexedMap) this.source).isEmpty();
        }
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return new ArrayIterator((Object[]) this.source);
            default:
                return new IndexedIterator2(((IndexedMap) this.source), 1);
        }
    }

    @Override
    public final boolean remove(Object object) {
        int index;
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                SimpleIndexedMap collection = (IndexedMap) this.source;
                // Only one matching value is removed per call, so any duplicates of it stay.
                index = collection.indexOfValue(object);

                if (index >= 0) {
                    collection.removeAt(index);
                    return true;
                }
                return false;
        }
    }

    @Override
    public final boolean removeAll(Collection collection) {
        int index;
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                SimpleIndexedMap newValues = (IndexedMap) this.source;
                boolean removed = false;
                int index2 = 0;

                // The loop bound tracks the shrinking count. After each removal the index steps
                // back and the bound drops by one, so the value now in that slot is tested next.
                // For values [a, b, c] and argument {a, b}: a is removed at index 0, b moves into
                // that slot and is removed too, c is kept, and the result is true.
                for (int currentIndex = newValues.count; index2 < currentIndex; currentIndex = index) {
                    Object value = newValues.valueAt(index2);

                    if (collection.contains(value)) {
                        newValues.removeAt(index2);
                        index2--;
                        index = currentIndex - 1;
                        removed = true;
                    } else {
                        index = currentIndex;
                    }

                    ++index2;
                }

                return removed;
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        int index;
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                SimpleIndexedMap oldValues = (IndexedMap) this.source;
                boolean removed = false;
                int index2 = 0;

                // Walks the values the same way as removeAll with the test inverted: values absent
                // from the argument are removed, and the result tells whether any were.
                for (int currentIndex = oldValues.count; index2 < currentIndex; currentIndex = index) {
                    Object value = oldValues.valueAt(index2);

                    if (!collection.contains(value)) {
                        oldValues.removeAt(index2);
                        index2--;
                        index = currentIndex - 1;
                        removed = true;
                    } else {
                        index = currentIndex;
                    }

                    ++index2;
                }

                return removed;
        }
    }

    @Override
    public final int size() {
        switch (this.kind) {
            case 0:
                return ((Object[]) this.source).length;
            default:
                return ((IndexedMap) this.source).count;
        }
    }

    @Override
    public final Object[] toArray(Object[] array) {
        switch (this.kind) {
            case 0:
                // The array kind delegates to a shared helper, while the map kind below follows
                // the standard contract inline.
                return CollectionArrays.toTypedArray(this, array);
            default:
                Object[] receiver = array;
                SimpleIndexedMap elements = (IndexedMap) this.source;
                int i = elements.count;
                // An array that is too short is replaced by a new one of the same component type,
                // sized to the count.
                if (receiver.length < i) {
                    receiver = (Object[]) Array.newInstance(receiver.getClass().getComponentType(), i);
                }

                for (int index = 0; index < i; ++index) {
                    receiver[index] = elements.valueAt(index);
                }

                // When the array has room to spare, a null marks the end: count 2 in a length-5
                // array gives [v0, v1, null, old, old].
                if (receiver.length > i) {
                    receiver[i] = null;
                }
                return receiver;
        }
    }

    @Override
    public final Object[] toArray() {
        switch (this.kind) {
            case 0:
                Object[] elements = (Object[]) this.source;
                // Passing Object[].class makes the copy a plain Object[] even when the source is a
                // narrower array type, so the copy can later hold any element.
                return Arrays.copyOf(elements, elements.length, Object[].class);
            default:
                SimpleIndexedMap oldValues2 = (IndexedMap) this.source;
                int i = oldValues2.count;
                // The new array is sized to the current count, so later changes to the map do not
                // affect it.
                Object[] elements2 = new Object[i];

                for (int index3 = 0; index3 < i; index3++) {
                    elements2[index3] = oldValues2.valueAt(index3);
                }
                return elements2;
        }
    }
}
