package unnamed;

import java.util.Arrays;

public abstract class SortedLongConstants {

    public static final long[] values;

    static {
        long[] clones = new long[]{LongPacking.pack(17224, 21795), LongPacking.pack(6790, 29987), LongPacking.pack(6790, 21795), LongPacking.pack(6790, 1093)};
        // Sorting makes values ascending whatever order the packed pairs are listed in.
        Arrays.sort(clones);
        values = clones;
    }

}
