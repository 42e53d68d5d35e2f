package unnamed;

/** Encoded sizes of protocol-buffer fields: tags, varints and length-delimited values. */
public final class SizeMath {
    private SizeMath() {
    }

    /** Bytes of a varint holding value (negative values take ten). */
    public static int varintSize(int value) {
        if (value < 0) {
            return 10;
        }
        int size = 1;
        while ((value & ~0x7F) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    /** Bytes of the tag of field number fieldNumber. */
    public static int baseSize(int fieldNumber) {
        return varintSize(fieldNumber << 3);
    }

    /** Bytes of the start and end tags of group field fieldNumber. */
    public static int fullSize(int fieldNumber) {
        return baseSize(fieldNumber) * 2;
    }

    /** A length-delimited field: its tag, the varint of its length, then length bytes. */
    public static int delimitedFieldSize(int length, int lengthPrefix, int tagSize) {
        return tagSize + varintSize(lengthPrefix) + length;
    }
}
