package unnamed;

import java.util.Arrays;

/**
 * Packed id pairs kept sorted, so Arrays.binarySearch can be used. The order written in the
 * literal does not matter.
 */
public abstract class SortedIdTable {
    // Packed id pairs, sorted ascending.
    public static final long[] sortedIds;

    static {
        // pack(1367, 8200) appears twice. After sorting, both copies sit next to each other and
        // the length counts both.
        long[] ids = {IdPacker.pack(1189, 16423), IdPacker.pack(1659, 8963), IdPacker.pack(1659, 1211), IdPacker.pack(1659, 4660), IdPacker.pack(1659, 43680), IdPacker.pack(1659, 43682), IdPacker.pack(1659, 1553), IdPacker.pack(1659, 1554), IdPacker.pack(1659, 1545), IdPacker.pack(1659, 13082), IdPacker.pack(1659, 775), IdPacker.pack(1659, 1123), IdPacker.pack(1367, 8200), IdPacker.pack(1351, 8200), IdPacker.pack(1211, 2563), IdPacker.pack(1211, 2574), IdPacker.pack(1390, 20483), IdPacker.pack(1390, 20484), IdPacker.pack(3770, 4224), IdPacker.pack(3770, 8320), IdPacker.pack(3575, 1568), IdPacker.pack(1412, 45056), IdPacker.pack(9336, 8200), IdPacker.pack(5203, 16422), IdPacker.pack(1841, 1320), IdPacker.pack(24969, 8296), IdPacker.pack(4599, 735), IdPacker.pack(1256, 32769), IdPacker.pack(4597, 1), IdPacker.pack(4597, 3), IdPacker.pack(4597, 4), IdPacker.pack(4597, 5), IdPacker.pack(1861, 1), IdPacker.pack(1931, 4660), IdPacker.pack(4277, 44144), IdPacker.pack(1947, 39), IdPacker.pack(1043, 8449), IdPacker.pack(3669, 4363), IdPacker.pack(1841, 8195), IdPacker.pack(1293, 599), IdPacker.pack(1423, 38688), IdPacker.pack(4598, 8193), IdPacker.pack(1962, 42), IdPacker.pack(1453, 4026), IdPacker.pack(21362, 8963), IdPacker.pack(1008, 2873), IdPacker.pack(1008, 12601), IdPacker.pack(1008, 12857), IdPacker.pack(1008, 13604), IdPacker.pack(1208, 1313), IdPacker.pack(1208, 1314), IdPacker.pack(1356, 1079), IdPacker.pack(4525, 1), IdPacker.pack(2915, 25904), IdPacker.pack(2956, 8963), IdPacker.pack(4362, 4432), IdPacker.pack(1367, 8200)};
        // Sorting is by the packed long, so the order follows IdPacker's encoding and not the
        // first number alone.
        Arrays.sort(ids);
        sortedIds = ids;
    }
}
