/*
 * A base list whose size comes from getSizeInternal. Subclasses must also supply get, which
 * AbstractList leaves abstract.
 */
package unnamed;

import java.util.AbstractList;
import java.util.List;

public abstract class WrappedList extends AbstractList implements List {

    public abstract int getSizeInternal();

    public abstract Object getItem(int index);

    public WrappedList() {
    }

    public WrappedList(int capacity) {
    }

    @Override
    public final Object remove(int index) {
        return this.getItem(index);
    }

    @Override
    public final int size() {
        return this.getSizeInternal();
    }
}
