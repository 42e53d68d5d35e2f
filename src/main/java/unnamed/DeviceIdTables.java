package unnamed;

import java.util.Arrays;

/**
 * Tables of USB devices kept as packed (vendor id, product id) longs, sorted for binary search
 * (SortedCodeTable, SortedIdTable, SortedLongConstants).
 */
public final class DeviceIdTables {
    private DeviceIdTables() {
    }

    /**
     * Vendor id in the high 32 bits, product id in the low 32 bits.
     */
    public static long pack(int vendorId, int productId) {
        return (((long) vendorId) << 32) | (productId & 0xFFFFFFFFL);
    }

    /**
     * The table must be sorted ascending.
     */
    public static boolean contains(long[] table, int vendorId, int productId) {
        return Arrays.binarySearch(table, pack(vendorId, productId)) >= 0;
    }
}
