package unnamed;

/**
 * Sizes of protobuf varints.
 */
public final class VarintSizes {
    private VarintSizes() {
    }

    /**
     * Bytes an unsigned 32-bit varint takes: 1 to 5.
     */
    public static int sizeOf(int value) {
        if ((value & -128) == 0) {
            return 1;
        }
        if ((value & -16384) == 0) {
            return 2;
        }
        if ((-2097152 & value) == 0) {
            return 3;
        }
        return (value & -268435456) == 0 ? 4 : 5;
    }
}
