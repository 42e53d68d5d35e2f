package unnamed;

import java.util.Objects;

/**
 * Read-only list of length elements taken from a shared array, starting at offset.
 */
public final class ImmutableSlice extends ImmutableListBase {
    public final transient Object[] elements;
    public final transient int offset;
    public final transient int length;

    public ImmutableSlice(int i, int i2, Object[] objArr) {
        this.elements = objArr;
        this.offset = i;
        this.length = i2;
    }

    @Override
    public final Object get(int i) {
        // Index is checked against length, not the array; e.g. index 2 with offset 1 reads slot 5.
        Checks.checkIndex(i, this.length);
        // Backing array holds entries in pairs; take every second slot starting at the offset.
        Object obj = this.elements[(i + i) + this.offset];
        // A null slot throws instead of being returned.
        Objects.requireNonNull(obj);
        return obj;
    }

    @Override
    public final int size() {
        return this.length;
    }
}
