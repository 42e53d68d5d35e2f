/*
 * Fixed table of packed id pairs, built once when the class loads and sorted ascending, the order
 * that a binary search over it needs. Each entry is a long made by DeviceIdTables.pack from two
 * numbers, and the table is only read through the static field.
 */
package unnamed;

import java.util.Arrays;

public abstract class SortedIdTable {
    // Packed id pairs, sorted ascending.
    public static final long[] sortedIds;

    static {
        // Listed unsorted; the pair (1367, 8200) appears twice, and after sorting both copies sit
        // next to each other, so a lookup matches either one.
        long[] ids = {DeviceIdTables.pack(1189, 16423), DeviceIdTables.pack(1659, 8963), DeviceIdTables.pack(1659, 1211), DeviceIdTables.pack(1659, 4660), DeviceIdTables.pack(1659, 43680), DeviceIdTables.pack(1659, 43682), DeviceIdTables.pack(1659, 1553), DeviceIdTables.pack(1659, 1554), DeviceIdTables.pack(1659, 1545), DeviceIdTables.pack(1659, 13082), DeviceIdTables.pack(1659, 775), DeviceIdTables.pack(1659, 1123), DeviceIdTables.pack(1367, 8200), DeviceIdTables.pack(1351, 8200), DeviceIdTables.pack(1211, 2563), DeviceIdTables.pack(1211, 2574), DeviceIdTables.pack(1390, 20483), DeviceIdTables.pack(1390, 20484), DeviceIdTables.pack(3770, 4224), DeviceIdTables.pack(3770, 8320), DeviceIdTables.pack(3575, 1568), DeviceIdTables.pack(1412, 45056), DeviceIdTables.pack(9336, 8200), DeviceIdTables.pack(5203, 16422), DeviceIdTables.pack(1841, 1320), DeviceIdTables.pack(24969, 8296), DeviceIdTables.pack(4599, 735), DeviceIdTables.pack(1256, 32769), DeviceIdTables.pack(4597, 1), DeviceIdTables.pack(4597, 3), DeviceIdTables.pack(4597, 4), DeviceIdTables.pack(4597, 5), DeviceIdTables.pack(1861, 1), DeviceIdTables.pack(1931, 4660), DeviceIdTables.pack(4277, 44144), DeviceIdTables.pack(1947, 39), DeviceIdTables.pack(1043, 8449), DeviceIdTables.pack(3669, 4363), DeviceIdTables.pack(1841, 8195), DeviceIdTables.pack(1293, 599), DeviceIdTables.pack(1423, 38688), DeviceIdTables.pack(4598, 8193), DeviceIdTables.pack(1962, 42), DeviceIdTables.pack(1453, 4026), DeviceIdTables.pack(21362, 8963), DeviceIdTables.pack(1008, 2873), DeviceIdTables.pack(1008, 12601), DeviceIdTables.pack(1008, 12857), DeviceIdTables.pack(1008, 13604), DeviceIdTables.pack(1208, 1313), DeviceIdTables.pack(1208, 1314), DeviceIdTables.pack(1356, 1079), DeviceIdTables.pack(4525, 1), DeviceIdTables.pack(2915, 25904), DeviceIdTables.pack(2956, 8963), DeviceIdTables.pack(4362, 4432), DeviceIdTables.pack(1367, 8200)};
        // Arrays.sort orders the longs numerically in place, so the final order follows how pack
        // combines its two arguments, not the order written here.
        Arrays.sort(ids);
        // Assigned only after sorting, so readers of the field see the sorted order.
        sortedIds = ids;
    }
}
