/*
 * IndexedEntry carrying a non-null value; getClass makes a null value throw NullPointerException.
 */
package unnamed;

public final class ValueEntry extends IndexedEntry {
    public final Object value;

    public ValueEntry(int index, Object obj) {
        super(index);
        obj.getClass();
        this.value = obj;
    }

    @Override // unnamed.IndexedEntry
    public final Object getValue() {
        return this.value;
    }
}
