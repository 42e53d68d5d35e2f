/*
 * Holds an immutable pairing of an index with a value. Equality and hashing depend on both fields.
 */
package unnamed;

public final class IndexedValue2 {
    public final int index;
    public final Object value;

    public IndexedValue2(int i, Object obj) {
        this.index = i;
        this.value = obj;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IndexedValue2)) {
            return false;
        }
        IndexedValue2 indexedValue = (IndexedValue2) obj;
        // Values are compared with a null-aware equality check, so two null values count as equal.
        return this.index == indexedValue.index && NullCheckSupport.areEqual(this.value, indexedValue.value);
    }

    @Override
    public final int hashCode() {
        // Worked hash: index 2 with a null value gives 2*31 + 0 = 62.
        int i = this.index * 31;
        Object obj = this.value;
        return i + (obj == null ? 0 : obj.hashCode());
    }

    @Override
    public final String toString() {
        return "IndexedValue(index=" + this.index + ", value=" + this.value + ")";
    }
}
