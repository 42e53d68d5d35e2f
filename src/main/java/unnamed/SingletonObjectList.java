/*
 * Immutable one-element list view over a shared array, reading its element from a slot chosen by
 * offset.
 */
package unnamed;

public final class SingletonObjectList extends ImmutableObjectList {
    public final transient int offset;
    public final transient Object[] elements;
    public final transient int size;

    public SingletonObjectList(Object[] objArr, int i) {
        this.elements = objArr;
        this.offset = i;
        this.size = 1;
    }

    @Override
    public final Object get(int i) {
        // size is always 1, so only index 0 passes the check and get(0) reads elements[offset].
        IndexChecks.checkElementIndex(i, this.size);
        // entries sit two slots apart, starting at offset
        Object obj = this.elements[i + i + this.offset];
        // getClass throws NullPointerException on a null slot, so get never returns null.
        obj.getClass();
        return obj;
    }

    @Override
    public final int size() {
        return this.size;
    }
}
