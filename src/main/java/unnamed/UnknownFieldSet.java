/*
 * Holds fields in protocol-buffer wire form, each tag carrying the wire type in its low three bits
 * and the field number above them. storeField appends to arrays that grow as needed.
 * getSerializedSize computes the encoded length and caches it. writeTo emits each field through a
 * CodedOutput in stored order. equals and hashCode look only at the first count entries, so spare
 * capacity never affects them.
 */
package unnamed;

import java.util.Arrays;

// Stores unknown fields as parallel arrays of tags and values.

public final class UnknownFieldSet {

    /**
     * Shared instance with no entries and mutable false, so storeField on it is rejected.
     */
    public static final UnknownFieldSet EMPTY = new UnknownFieldSet(0, new int[0], new Object[0], false);

    /**
     * -1 marks the size as not yet computed; getSerializedSize caches its result here.
     */
    public int memoizedSize = -1;

    public int count;
    public int[] tags;
    public Object[] values;
    public boolean mutable;

    public UnknownFieldSet(int count, int[] tags, Object[] values, boolean mutable) {
        this.count = count;
        this.tags = tags;
        this.values = values;
        this.mutable = mutable;
    }

    public static UnknownFieldSet newInstance() {
        return new UnknownFieldSet(0, new int[8], new Object[8], true);
    }

    public final int getSerializedSize() {
        int memoized = memoizedSize;

        if (memoized != -1) {
            return memoized;
        }

        int result = 0;

        for (int i = 0; i < count; i++) {
            int tag = tags[i];
            // For tag 26 the field number is 3 and the wire type is 2.
            int fieldNumber = tag >>> 3;

            int tagWireType = tag & 7;

            if (tagWireType == 0) {
                long value = (Long) values[i];
                // A varint field costs the tag's varint length plus the value's unsigned 64-bit
                // varint length.
                result += CodedOutput.computeUInt32SizeNoTag(fieldNumber << 3) + CodedOutput.computeUInt64SizeNoTag(value);
            } else if (tagWireType == 1) {
                Long value = (Long) values[i];
                long longValue = value.longValue();
                // A fixed64 value always takes 8 bytes after the tag.
                result += 8 + CodedOutput.computeUInt32SizeNoTag(fieldNumber << 3);
            } else if (tagWireType == 2) {
                ByteSource value = (ByteSource) values[i];
                int tagSize = CodedOutput.computeUInt32SizeNoTag(fieldNumber << 3);
                int valueLength = value.size();
                result = ProtoHelpers.hashFour(valueLength, valueLength, tagSize, result);
            } else if (tagWireType == 3) {
                // A group is framed by a start tag and an end tag of equal length, so temp is
                // counted twice, plus the nested set's own size.
                int temp = CodedOutput.computeUInt32SizeNoTag(fieldNumber << 3);
                result += temp + temp + ((UnknownFieldSet) values[i]).getSerializedSize();
            } else if (tagWireType == 5) {
                Integer value = (Integer) values[i];
                int intValue = value.intValue();
                // A fixed32 value always takes 4 bytes after the tag.
                result += 4 + CodedOutput.computeUInt32SizeNoTag(fieldNumber << 3);
            } else {
                // Wire type 4, 6 or 7 throws here.
                throw new IllegalStateException(new InvalidWireTypeException());
            }
        }

        this.memoizedSize = result;

        return result;
    }

    public final void storeField(int tag, Object value) {
        if (mutable) {
            // Grows the arrays before writing, so that slot count exists.
            ensureCapacity(count + 1);

            tags[count] = tag;
            values[count] = value;
            count++;
        } else {
            Assertions.throwUnsupported();
        }
    }

    public final void writeTo(RemoteConnectionHandler output) {
        if (count != 0) {
            for (int i = 0; i < count; ++i) {
                int tag = tags[i];
                Object value = values[i];

                int wireType = tag & 7;
                int fieldNumber = tag >>> 3;

                // Each case uses the writer matching its wire type; a group is written as a start
                // tag of wire type 3, the nested set, then an end tag of wire type 4.
                if (wireType == 0) {
                    long longVal = (Long) value;
                    ((CodedOutput) output.state).writeUInt64(fieldNumber, longVal);
                } else if (wireType == 1) {
                    long longVal = (Long) value;
                    ((CodedOutput) output.state).writeFixed64(fieldNumber, longVal);
                } else if (wireType == 2) {
                    ByteSource ll = (ByteSource) value;
                    ((CodedOutput) output.state).writeBytes(fieldNumber, ll);
                } else if (wireType == 3) {
                    ((CodedOutput) output.state).writeTag(fieldNumber, 3);

                    ((UnknownFieldSet) value).writeTo(output);

                    ((CodedOutput) output.state).writeTag(fieldNumber, 4);
                } else if (wireType == 5) {
                    int intVal = (Integer) value;
                    ((CodedOutput) output.state).writeFixed32(fieldNumber, intVal);
                } else {
                    MultiFunctionAdapter.rethrowRuntime(new InvalidWireTypeException());
                    break;
                }
            }
        }
    }

    public final void ensureCapacity(int minCapacity) {
        if (minCapacity <= tags.length) {
            return;
        }

        // Grows to one and a half times count when that suffices, else to exactly minCapacity, and
        // never below 8: with count 8 and minCapacity 9 the new length is 12.
        int newCapacity = count / 2 + count;

        if (newCapacity >= minCapacity) {
            minCapacity = newCapacity;
        }

        if (minCapacity < 8) {
            minCapacity = 8;
        }

        tags = Arrays.copyOf(tags, minCapacity);
        values = Arrays.copyOf(values, minCapacity);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other == null) {
            return false;
        }

        if (!(other instanceof UnknownFieldSet)) {
            return false;
        }

        UnknownFieldSet o = (UnknownFieldSet) other;
        int count = this.count;

        // Only the first count tags and values are compared, in order, with values using their own
        // equals.
        if (count == o.count) {
            int[] tags = this.tags;
            int[] oTags = o.tags;

            for (int i = 0; i < count; ++i) {
                if (tags[i] != oTags[i]) {
                    return false;
                }
            }

            Object[] values = this.values;
            Object[] oValues = o.values;
            int valuesCount = this.count;

            for (int i = 0; i < valuesCount; ++i) {
                if (!(values[i].equals(oValues[i]))) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        int count = this.count;
        // 527 is 17 times 31; for an empty set the final hash works out to 506991.
        int result = count + 527;
        int[] tags = this.tags;

        int tempResult = 17;

        for (int i = 0; i < count; ++i) {
            tempResult = tempResult * 31 + tags[i];
        }

        int temp = 31 * (result * 31 + tempResult);
        Object[] values = this.values;
        int valuesResult = 17;

        for (int i = 0; i < count; ++i) {
            valuesResult = valuesResult * 31 + values[i].hashCode();
        }

        return valuesResult + temp;
    }

}
