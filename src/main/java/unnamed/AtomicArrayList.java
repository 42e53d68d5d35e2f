/*
 * Index-addressed store of references that grows when written past its end and reads missing slots
 * as null. Reads and in-range writes use the current AtomicReferenceArray. A write out of range
 * builds a larger copy and swaps it into the volatile field.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Tablica referencji atomowych, powiększana przy zapisie poza jej zakresem
 * (co najmniej dwukrotnie). Zapis poza zakresem publikuje nową tablicę przez pole <code>volatile</code>.
 */
public final class AtomicArrayList {
    private volatile AtomicReferenceArray<Object> array;

    public AtomicArrayList(int capacity) {
        this.array = new AtomicReferenceArray<>(capacity);
    }

    /**
     * Reports the capacity, not how many slots hold a value.
     */
    public final int size() {
        return array.length();
    }

    public final Object get(int i) {
        AtomicReferenceArray<Object> newArr = array;
        if (i < newArr.length()) {
            return newArr.get(i);
        }
        // Indices at or past the current length read as null instead of failing.
        return null;
    }

    public final void set(int i, ArrayEntry element) {
        AtomicReferenceArray<Object> oldArr = array;
        int oldSize = oldArr.length();
        if (i < oldSize) {
            oldArr.set(i, element);
        } else {
            // The new length is max(i + 1, 2 * oldSize): with 4 slots, set(5) gives 8 and set(9)
            // gives 10.
            AtomicReferenceArray<Object> newArr = new AtomicReferenceArray<>(
                Math.max(i + 1, oldSize * 2)
            );
            for (int k = 0; k < oldSize; k++) {
                newArr.set(k, oldArr.get(k));
            }
            newArr.set(i, element);
            this.array = newArr;
        }
    }
}
