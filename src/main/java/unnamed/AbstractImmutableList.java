/*
 * Base for read-only random-access lists: subclasses supply size() and get(i), and every query,
 * iterator, equality, hash and copy here is built on those two calls. All positional and element
 * mutators declared here throw UnsupportedOperationException, so contents cannot change through
 * them. Iteration goes through IndexedListIterator, and one shared EMPTY_ITERATOR serves every
 * empty list. subList hands out views without copying elements.
 */
package unnamed;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;
import java.util.function.UnaryOperator;

public abstract class AbstractImmutableList extends AbstractImmutableCollection implements List, RandomAccess {

    @Override
    public final void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int index, Collection newElements) {
        throw new UnsupportedOperationException();
    }

    /**
     * Starts at position 0 through listIterator(int), so an empty list also gets the shared empty
     * iterator here.
     */
    @Override
    public final ListIterator listIterator() {return listIterator((0)); }

    /**
     * Same path as listIterator(), so plain iteration and list iteration behave alike.
     */
    @Override
    public final Iterator iterator() {
        return listIterator((0));
    }

    @Override
    public final boolean contains(Object target) { return (indexOf(target) >= 0);}

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof List)) {
            return false;
        } else {
            List<?> that = (List) obj;
            int size = this.size();
            int thatSize = that.size();
            // Lists of different sizes are unequal without looking at any element.
            if (size != thatSize) {
                return false;
            } else if (that instanceof RandomAccess) {
                for (int i = 0; i < size; ++i) {
                    if (!NullSafeEquals.equalsNullSafe(this.get(i), that.get(i))) {
                        return false;
                    }
                }
                return true;
            } else {
                Iterator<?> iterator = listIterator((0));
                Iterator<?> thatIterator = that.iterator();
                while (iterator.hasNext()) {
                    if (!thatIterator.hasNext() || !NullSafeEquals.equalsNullSafe(iterator.next(), thatIterator.next())) {
                        return false;
                    }
                }

                return !thatIterator.hasNext();
            }
        }
    }

    @Override
    public final int hashCode() {
        int hashCode = 1;
        int i = 0;
        for(int n = this.size(); i < n; i++) {
            // Uses the 31-multiplier formula of the List hashCode contract, so equal lists hash
            // alike. For example, a single element e gives 31 + e.hashCode().
            hashCode = (31 * hashCode) + get(i).hashCode();
        }
        return hashCode;
    }

    @Override
    public final int indexOf(Object target) {
        // A null target returns -1 at once, so no element is ever compared against null.
        if (target == null) {
            return -1;
        } else {
            int i = 0;
            int n = this.size();
            while (i < n) {
                if (target.equals(this.get(i))) {
                    return i;
                }
                i++;
            }
            return -1;
        }
    }

    @Override
    public final IndexedListIterator listIterator(int index) {
        int size = size();
        // Valid positions run from 0 to size inclusive, where size means starting after the last
        // element. An out-of-range index is reported through Assertions, and then null is
        // returned.
        if (index < 0 || index > size) {
            Assertions.reportIndexOutOfBounds(Preconditions2.badPositionIndex(index, size, "index"));
            return null;
        } else if (isEmpty()) {
            return EMPTY_ITERATOR;
        } else {
            return new IndexedListIterator(this, index);
        }
    }

    @Override
    public final int lastIndexOf(Object target) {
        if (target == null) {
            return -1;
        } else {
            // Scans from the end, so with duplicates the highest matching index wins. For example,
            // [a, b, a] gives 2 for a.
            int i = this.size() - 1;
            while (true) {
                if (i >= 0) {
                    if (target.equals(this.get(i))) {
                        return i;
                    }
                    i--;
                    continue;
                }
                return -1;
            }
        }
    }

    @Override
    public AbstractImmutableList subList(int fromIndex, int toIndex) {
        Preconditions2.checkPositionIndexes(fromIndex, toIndex, this.size());
        int length = toIndex - fromIndex;
        // After the bounds check, a length equal to size can only mean the range 0 to size, so the
        // list itself is returned. For example, with size 5, subList(1, 3) yields an
        // ImmutableSubList starting at 1 with length 2, and subList(2, 2) yields the shared empty
        // list.
        if (length == size()) {
            return this;
        } else {
            return length == 0 ? ImmutableObjectList.empty : new ImmutableSubList(this, fromIndex, length);
        }
    }

    @Override
    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void replaceAll(UnaryOperator operator) {
        List.super.replaceAll(operator);
    }

    @Override
    public void sort(Comparator comparator) {
        List.super.sort(comparator);
    }

    @Override
    public int copyInto(Object[] dest, int offset) {
        int size = size();
        for (int i = 0; i < size; i++) {
            dest[offset + i] = get(i);
        }
        return offset + size;
    }

    /**
     * Built over ImmutableObjectList.empty at position 0 and returned by listIterator for every
     * empty list.
     */
    public static final IndexedListIterator EMPTY_ITERATOR = new IndexedListIterator(ImmutableObjectList.empty, 0);

}
