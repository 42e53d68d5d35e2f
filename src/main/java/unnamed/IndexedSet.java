package unnamed;

import java.util.Arrays;

/**
 * Set kept in an array in insertion order, addressed by index.
 */
public class IndexedSet {
    public Object[] elements = new Object[4];
    public int size;

    public final int indexOf(Object element) {
        for (int i = 0; i < this.size; i++) {
            Object e = this.elements[i];
            if (element == null ? e == null : element.equals(e)) {
                return i;
            }
        }
        return -1;
    }

    public final boolean add(Object element) {
        if (indexOf(element) >= 0) {
            return false;
        }
        if (this.size == this.elements.length) {
            this.elements = Arrays.copyOf(this.elements, this.size * 2);
        }
        this.elements[this.size++] = element;
        return true;
    }

    /** Removes the element at index; the later elements move one place to the front. */
    public final Object removeAt(int index) {
        Object old = this.elements[index];
        int moved = this.size - index - 1;
        if (moved > 0) {
            System.arraycopy(this.elements, index + 1, this.elements, index, moved);
        }
        this.elements[--this.size] = null;
        return old;
    }
}
