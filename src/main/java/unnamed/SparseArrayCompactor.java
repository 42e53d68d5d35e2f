package unnamed;

public abstract class SparseArrayCompactor {
    public static final Object DELETED = new Object();

    // Moves the live entries to the front, drops the DELETED markers and shrinks the size.
    public static final void compact(IntKeyedArray array) {
        // Keys are moved along with their values. Key slots past the new size are left as they
        // were.
        int size = array.size;
        int[] keys = array.keys;
        Object[] values = array.values;
        int live = 0;
        for (int i = 0; i < size; i++) {
            Object value = values[i];
            if (value != DELETED) {
                // Live entries keep their order, so sorted keys stay sorted.
                if (i != live) {
                    keys[live] = keys[i];
                    values[live] = value;
                    // The vacated slot is nulled so it no longer references the moved value.
                    values[i] = null;
                }
                live++;
            }
        }
        array.garbage = false;
        array.size = live;
    }
}
