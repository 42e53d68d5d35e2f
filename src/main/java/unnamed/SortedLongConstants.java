/*
 * Holds four long values built with DeviceIdTables.pack from number pairs, sorted ascending when
 * the class loads.
 */
package unnamed;

import java.util.Arrays;

public abstract class SortedLongConstants {

    public static final long[] values;

    static {
        long[] clones = new long[]{DeviceIdTables.pack(17224, 21795), DeviceIdTables.pack(6790, 29987), DeviceIdTables.pack(6790, 21795), DeviceIdTables.pack(6790, 1093)};
        Arrays.sort(clones);
        values = clones;
    }

}
