/*
 * Presents a window of length bytes starting at offset inside the byte array held by the
 * IndexedList base, and reads through offset + index without copying. The window is validated once
 * when it is built; byteAt checks each index against length, while internalByteAt and copyTo rely
 * on their callers.
 */
package unnamed;

public final class ByteSlice extends IndexedList {
    public final int offset;
    public final int length;

    public ByteSlice(byte[] bytes, int startIndex, int length) {
        super(bytes);
        // The end index startIndex + length is checked against the array length before the fields
        // are set; with offset 3 and length 5, byteAt(2) reads bytes[5].
        IndexedList.checkRange(startIndex, startIndex + length, bytes.length);
        this.offset = startIndex;
        this.length = length;
    }

    @Override
    public final byte byteAt(int index) {
        int length = this.length;
        // Negative when index is below zero or not less than length.
        if ((length - (index + 1) | index) < 0) {
            if (index < 0) {
                throw new ArrayIndexOutOfBoundsException(TextHelper.concatInt(index, "Index < 0: "));
            }
            throw new ArrayIndexOutOfBoundsException(TextFormatter.concatInts(index, length, "Index > length: ", ", "));
        }
        return this.bytes[this.offset + index];
    }

    @Override
    public final void copyTo(int i, byte[] dst) {
        System.arraycopy(this.bytes, this.offset, dst, 0, i);
    }

    @Override
    public final int getOffsetIntoBytes() {
        return this.offset;
    }

    @Override
    public final byte internalByteAt(int index) {
        return this.bytes[this.offset + index];
    }

    @Override
    public final int size() {
        return this.length;
    }
}
