/*
 * An immutable one-element list whose element is read from a shared array at a given offset.
 */
package unnamed;

import java.util.Objects;

public final class ValueList extends AbstractImmutableList {
    public final transient Object[] values;
    public final transient int offset;
    public final transient int count;

    public ValueList(Object[] objArr, int i) {
        this.values = objArr;
        this.offset = i;
        this.count = 1;
    }

    @Override
    public final Object get(int index) {
        Preconditions2.checkIndex(index, this.count);
        // Indices step by two from offset, but count is 1, so only get(0) passes the check; it
        // returns values[offset], which must not be null.
        int i = (index + index) + this.offset;
        Object obj = this.values[i];
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int size() {
        return this.count;
    }
}
