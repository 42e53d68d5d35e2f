/*
 * Reads fields a protocol message does not know into an UnknownFieldSet and gives each message its
 * own writable set. parseUnknownField splits the current tag into a field number and a wire type,
 * reads the matching value, and stores it under the tag. A group recurses until its end-group tag.
 */
package unnamed;

import java.io.IOException;

public final class UnknownFieldSupport {
    /**
     * The shared EMPTY set is never written to. A message still holding it first gets its
     * own mutable set with capacity 8.
     */
    public static UnknownFieldSet getUnknownFields(Object obj) {
        GeneratedMessage generatedMessage = (GeneratedMessage) obj;
        UnknownFieldSet unknownFieldSet = generatedMessage.unknownFields;
        if (unknownFieldSet == UnknownFieldSet.EMPTY) {
            // The new set starts empty with room for 8 entries and is marked mutable.
            unknownFieldSet = new UnknownFieldSet(0, new int[8], new Object[8], true);
            generatedMessage.unknownFields = unknownFieldSet;
        }
        return unknownFieldSet;
    }

    public static boolean parseUnknownField(Object obj, CodedReader reader) throws IOException {
        CodedInput input = (CodedInput) reader.input;
        int i = reader.tag;
        // The field number is above the low three bits, which hold the wire type.
        int i2 = i >>> 3;
        // For tag 26, the field number is 3 and the wire type is 2.
        int i3 = i & 7;
        // Wire type 0 holds a varint, stored as a Long.
        if (i3 == 0) {
            reader.requireWireType(0);
            ((UnknownFieldSet) obj).storeField(i2 << 3, Long.valueOf(input.readRawVarint64()));
            return true;
        } else if (i3 == 1) {
            // Wire type 1 holds a fixed 64-bit little-endian value.
            reader.requireWireType(1);
            ((UnknownFieldSet) obj).storeField((i2 << 3) | 1, Long.valueOf(input.readRawLittleEndian64()));
            return true;
        } else if (i3 == 2) {
            ((UnknownFieldSet) obj).storeField((i2 << 3) | 2, reader.readBytes());
            return true;
        } else if (i3 == 3) {
            UnknownFieldSet unknownFieldSet = new UnknownFieldSet(0, new int[8], new Object[8], true);
            // The expected end-group tag has the same field number with wire type 4.
            int i4 = (i2 << 3) | 4;
            // Nested fields are read until nextFieldNumber reports Integer.MAX_VALUE or a nested
            // call returns false on an end-group tag.
            while (reader.nextFieldNumber() != Integer.MAX_VALUE && parseUnknownField(unknownFieldSet, reader)) {
            }
            // reader.tag still holds the last tag read, which must be this group's end tag, or
            // parsing fails.
            if (i4 == reader.tag) {
                // The nested set is frozen before it is stored in the parent.
                unknownFieldSet.mutable = false;
                ((UnknownFieldSet) obj).storeField((i2 << 3) | 3, unknownFieldSet);
                return true;
            }
            throw new MessageExceptionBase("Protocol message end-group tag did not match expected tag.");
        } else if (i3 == 4) {
            // False tells the enclosing group loop to stop reading.
            return false;
        } else {
            if (i3 == 5) {
                // Wire type 5 holds a fixed 32-bit little-endian value, stored as an Integer.
                reader.requireWireType(5);
                ((UnknownFieldSet) obj).storeField((i2 << 3) | 5, Integer.valueOf(input.readRawLittleEndian32()));
                return true;
            }
            // Wire types 6 and 7 are rejected.
            throw MessageExceptionBase.invalidWireType();
        }
    }
}
