/*
 * Computes how many bytes one map entry takes in protocol-buffer wire format, with the key as
 * field 1 and the value as field 2. The constructor packs the key type, value type and extension
 * into a VariableRegistry. computeFieldSize reads the key type from its first slot and the value
 * type from its second. For each side it adds the tag size, then a size chosen by the type's
 * ordinal: a fixed width for fixed-size types, a varint size for integer types, and the length
 * plus its length prefix for strings, bytes and messages.
 */
package unnamed;

public final class FieldSizeCalculator {
    public final VariableRegistry sizer;

    public FieldSizeCalculator(
            final WireFieldType keyType, final WireFieldType valueType, final DefaultEntryValue extension
    ) {
        sizer = new VariableRegistry(
                15, keyType, valueType, extension
        );
    }

    /**
     * Returns key tag + key size + value tag + value size. Key and value must be boxed objects of
     * the Java type their wire type expects, or a cast throws.
     */
    public static int computeFieldSize(
            final VariableRegistry registry,
            final Object key,
            final Object value
    ) {
        final WireFieldType keyType = (WireFieldType)registry.first;
        // Reading this static makes sure ElementSizes is initialized.
        final int baseSize = ElementSizes.BASE;
        int size = CodedSizes.tagSize(1);
        // A group is written with a start tag and an end tag of the same field number, so its tag
        // cost counts twice.
        if (keyType == WireFieldType.GROUP) {
            size *= 2;
        }

        int valueSize = 0;
        switch (keyType.ordinal()) {
            case 0:
                ((Double) key).getClass();
                valueSize = 8;
                break;
            case 1:
                ((Float) key).getClass();
                valueSize = 4;
                break;
            case 2:
                valueSize = CodedSizes.uint64Size((Long) key);
                break;
            case 3:
                valueSize = CodedSizes.uint64Size((Long) key);
                break;
            case 4:
                valueSize = CodedSizes.int32Size((Integer) key);
                break;
            case 5:
                ((Long) key).getClass();
                valueSize = 8;
                break;
            case 6:
                ((Integer) key).getClass();
                valueSize = 4;
                break;
            case 7:
                ((Boolean) key).getClass();
                valueSize = 1;
                break;
            case 8:
                // Text may arrive as a ByteSequence, whose byte count is used directly, or as a
                // String sized by stringSize; either way the length varint is included. For
                // example, a 5-byte sequence counts 5 plus the varint size of the number 5.
                if (key instanceof ByteSequence) {
                    final int sizeSize = ((ByteSequence) key).size();
                    valueSize = sizeSize + CodedSizes.uint32Size(sizeSize);
                } else {
                    valueSize = CodedSizes.stringSize((String) key);
                }
                break;
            case 9:
                // Here the message size is added with no length prefix, while the next case puts a
                // varint of the size in front of it.
                valueSize = ((GeneratedMessageBase)(AbstractMessageBase) key).serializedSize(null);
                break;
            case 10:
                final int sizeSize2 = ((GeneratedMessageBase)(AbstractMessageBase) key).serializedSize(null);
                valueSize = sizeSize2 + CodedSizes.uint32Size(sizeSize2);
                break;
            case 11:
                if (key instanceof ByteSequence) {
                    final int sizeSize3 = ((ByteSequence) key).size();
                    valueSize = sizeSize3 + CodedSizes.uint32Size(sizeSize3);
                } else {
                    final byte[] byteArray = (byte[])key;
                    final int sizeSize3 = byteArray.length;
                    valueSize = sizeSize3 + CodedSizes.uint32Size(sizeSize3);
                }
                break;
            case 12:
                valueSize = CodedSizes.uint32Size((Integer) key);
                break;
            case 13:
                valueSize = CodedSizes.int32Size((Integer) key);
                break;
            case 14:
                ((Integer) key).getClass();
                valueSize = 4;
                break;
            case 15:
                ((Long) key).getClass();
                valueSize = 8;
                break;
            case 16:
                final int intKey = (Integer) key;
                // Zigzag encoding: the arithmetic shift spreads the sign bit, which is XORed with
                // the doubled value so that small negative numbers stay small. For -1: -1 >> 31 is
                // -1, -1 << 1 is -2, and -1 ^ -2 is 1; for 1 the result is 2.
                valueSize = CodedSizes.uint32Size(
                        intKey >> 31 ^ intKey << 1
                );
                break;
            case 17:
                final long longKey = (Long) key;
                // Same zigzag mapping for 64-bit values, using a 63-bit shift.
                valueSize = CodedSizes.uint64Size(
                        longKey >> 63 ^ longKey << 1
                );
                break;
            default:
                Failures.raise(
                        "There is no way to get here, but the compiler " + "thinks otherwise."
                );
                return 0;
        
        }
        size += valueSize;

        final WireFieldType valueType = (WireFieldType)registry.second;

        // The value side reuses valueSize, so it is cleared first; its tag uses field number 2.
        valueSize = 0;
        int valueTag = CodedSizes.tagSize(2);
        if (valueType == WireFieldType.GROUP) {
            valueTag *= 2;
        }

        switch (valueType.ordinal()) {
            case 0:
                ((Double) value).getClass();
                valueSize = 8;
                break;
            case 1:
                ((Float) value).getClass();
                valueSize = 4;
                break;
            case 2:
                valueSize = CodedSizes.uint64Size((Long) value);
                break;
            case 3:
                valueSize = CodedSizes.uint64Size((Long) value);
                break;
            case 4:
                valueSize = CodedSizes.int32Size((Integer) value);
                break;
            case 5:
                ((Long) value).getClass();
                valueSize = 8;
                break;
            case 6:
                ((Integer) value).getClass();
                valueSize = 4;
                break;
            case 7:
                valueSize = 1;
                ((Boolean) value).getClass();
                break;
            case 8:
                if (value instanceof ByteSequence) {
                    final int sizeSize = ((ByteSequence) value).size();
                    valueSize = sizeSize + CodedSizes.uint32Size(sizeSize);
                } else {
                    valueSize = CodedSizes.stringSize((String) value);
                }
                break;
            case 9:
                valueSize = ((GeneratedMessageBase)(AbstractMessageBase) value).serializedSize(null);
                break;
            case 10:
                final int sizeSize2 = ((GeneratedMessageBase)(AbstractMessageBase) value).serializedSize(null);
                valueSize = sizeSize2 + CodedSizes.uint32Size(sizeSize2);
                break;
            case 11:
                // Byte fields accept either a ByteSequence or a raw byte array; both count their
                // length plus its varint prefix.
                if (value instanceof ByteSequence) {
                    final int sizeSize3 = ((ByteSequence) value).size();
                    valueSize = sizeSize3 + CodedSizes.uint32Size(sizeSize3);
                } else {
                    final byte[] byteArray = (byte[])value;
                    final int sizeSize3 = byteArray.length;
                    valueSize = sizeSize3 + CodedSizes.uint32Size(sizeSize3);
                }
                break;
            case 12:
                valueSize = CodedSizes.uint32Size((Integer) value);
                break;
            case 13:
                valueSize = CodedSizes.int32Size((Integer) value);
                break;
            case 14:
                ((Integer) value).getClass();
                valueSize = 4;
                break;
            case 15:
                ((Long) value).getClass();
                valueSize = 8;
                break;
            case 16:
                final int intKey = (Integer) value;
                valueSize = CodedSizes.uint32Size(
                        intKey >> 31 ^ intKey << 1
                );
                break;
            case 17:
                final long longKey = (Long) value;
                valueSize = CodedSizes.uint64Size(
                        longKey >> 63 ^ longKey << 1
                );
                break;
            default:
                Failures.raise(
                        "There is no way to get here, but the compiler " + "thinks otherwise."
                );
                return 0;
        
        }

        // size already holds the key tag and key size; the value tag and value size are added
        // here.
        return size + valueTag + valueSize;
    }
}
