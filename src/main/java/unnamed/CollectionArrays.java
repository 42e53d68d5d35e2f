/*
 * Copies a collection into a plain Object array or into a caller-supplied typed array. The result
 * is sized from size(), but the iterator decides the contents. If the iterator gives more
 * elements, the array grows; if it gives fewer, the result is trimmed.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public abstract class CollectionArrays {
    public static final Object[] EMPTY_ARRAY = new Object[0];
    public static volatile HandlerWrapper cachedInstance;

    public static final Object[] toArray(Collection collection) {
        int size = collection.size();
        if (size == 0) {
            return EMPTY_ARRAY;
        }
        Iterator it = collection.iterator();
        if (!it.hasNext()) {
            return EMPTY_ARRAY;
        }
        Object[] result = new Object[size];
        int i = 0;
        while (true) {
            int next = i + 1;
            result[i] = it.next();
            if (next >= result.length) {
                if (!it.hasNext()) {
                    return result;
                }
                // Grows by about half: with next = 4 the new size is (12 + 1) >>> 1 = 6. A size
                // that fails to grow is clamped to 2147483645, and an OutOfMemoryError is thrown
                // once that cap is reached.
                int newSize = ((next * 3) + 1) >>> 1;
                if (newSize <= next) {
                    if (next >= 2147483645) {
                        throw new OutOfMemoryError();
                    }
                    newSize = 2147483645;
                }
                result = Arrays.copyOf(result, newSize);
            } else if (!it.hasNext()) {
                // The iterator ran out early, so only the elements actually read are kept.
                return Arrays.copyOf(result, next);
            }
            i = next;
        }
    }

    public static final Object[] toTypedArray(Collection collection, Object[] array) {
        Object newInstance;
        int size = collection.size();
        if (size == 0) {
            if (array.length > 0) {
                array[0] = null;
            }
            return array;
        }
        Iterator it = collection.iterator();
        if (!it.hasNext()) {
            if (array.length > 0) {
                array[0] = null;
            }
            return array;
        }
        // The caller's array is reused when it is big enough; otherwise an array of the same
        // component type is created by reflection.
        if (size <= array.length) {
            newInstance = array;
        } else {
            newInstance = Array.newInstance(array.getClass().getComponentType(), size);
        }
        Object[] result = (Object[]) newInstance;
        int i = 0;
        while (true) {
            result[i] = it.next();
            int next = i + 1;
            if (next >= result.length) {
                if (!it.hasNext()) {
                    return result;
                }
                int newSize = ((next * 3) + 1) >>> 1;
                if (newSize <= next) {
                    if (next >= 2147483645) {
                        throw new OutOfMemoryError();
                    }
                    newSize = 2147483645;
                }
                result = Arrays.copyOf(result, newSize);
            } else if (!it.hasNext()) {
                if (result != array) {
                    return Arrays.copyOf(result, next);
                }
                // The caller's array had spare room, so the slot after the last element is nulled
                // to mark where the copied elements end.
                array[next] = null;
                return array;
            }
            i = next;
        }
    }
}
