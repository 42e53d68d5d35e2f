/*
 * Answers every ByteSource query straight from one byte array: reads, copies, hashing, UTF-8
 * checking, slicing and decoding. Hashing and UTF-8 checking run over a range with a carried
 * state, so a value can be continued across several pieces. Equality with a ConcatenatedByteString
 * is handed to that object; otherwise the bytes are compared one by one.
 */
package unnamed;

import java.nio.charset.Charset;

/**
 * A byte source backed by one array, the leaf of a {@link ConcatenatedByteString} tree.
 */
public class ByteLeaf extends ByteSource {
    public final byte[] bytes;

    public ByteLeaf(byte[] bytes) {
        // A null array is refused at once rather than on the first read.
        if (bytes == null) {
            throw new NullPointerException();
        }
        this.bytes = bytes;
    }

    @Override
    public byte byteAt(int index) {
        return this.bytes[index];
    }

    @Override
    public byte byteAtUnchecked(int index) {
        return this.bytes[index];
    }

    @Override
    public int size() {
        return this.bytes.length;
    }

    @Override
    public void copyTo(int sourceOffset, int targetOffset, int length, byte[] target) {
        System.arraycopy(this.bytes, sourceOffset, target, targetOffset, length);
    }

    @Override
    public final int depth() {
        return 0;
    }

    @Override
    public final boolean isBalanced() {
        return true;
    }

    @Override
    public int hashRange(int seed, int offset, int length) {
        int h = seed;
        // Each byte is added signed, so 0xFF adds -1; with seed 2 and bytes 1, 2 the result is
        // (2*31+1)*31+2 = 1955.
        for (int i = offset; i < offset + length; i++) {
            h = (h * 31) + this.bytes[i];
        }
        return h;
    }

    @Override
    public int hashRangeBy(int state, int offset, int length) {
        int pending = state;
        for (int i = offset; i < offset + length; i++) {
            // A negative incoming state comes back as -1 as soon as there is a byte to check.
            if (pending < 0) {
                return -1;
            }
            int b = this.bytes[i] & 0xFF;
            if (pending > 0) {
                if ((b & 0xC0) != 0x80) {
                    return -1;
                }
                // The high bits keep the lead byte only for E0, ED, F0 and F4, whose first
                // continuation byte has a narrower range; the low byte counts the continuation
                // bytes left. For E2 82 AC the state goes 2, 1, 0.
                int lead = pending >> 8;
                if ((lead == 0xE0 && b < 0xA0) || (lead == 0xED && b >= 0xA0)
                        || (lead == 0xF0 && b < 0x90) || (lead == 0xF4 && b >= 0x90)) {
                    return -1;
                }
                // Masking drops the lead byte, so the narrower range is checked only on the first
                // continuation byte.
                pending = (pending & 0xFF) - 1;
            } else if (b < 0x80) {
                pending = 0;
            } else if (b >= 0xC2 && b < 0xE0) {
                pending = 1;
            } else if (b >= 0xE0 && b < 0xF0) {
                pending = (b == 0xE0 || b == 0xED) ? (b << 8) | 2 : 2;
            } else if (b >= 0xF0 && b < 0xF5) {
                pending = (b == 0xF0 || b == 0xF4) ? (b << 8) | 3 : 3;
            } else {
                // Bytes 80 to C1 and F5 to FF can never start a sequence.
                return -1;
            }
        }
        return pending;
    }

    @Override
    public ByteSource substring(int beginIndex, int endIndex) {
        int length = ByteSource.checkRange(beginIndex, endIndex, size());
        // An empty range returns the shared EMPTY instead of a new leaf; other ranges are copied,
        // so the new leaf does not share this array.
        if (length == 0) {
            return ByteSource.EMPTY;
        }
        byte[] copy = new byte[length];
        System.arraycopy(this.bytes, beginIndex, copy, 0, length);
        return new ByteLeaf(copy);
    }

    @Override
    public String decode(Charset charset) {
        return new String(this.bytes, 0, size(), charset);
    }

    @Override
    public void visit(ByteSink visitor) {
        visitor.write(this.bytes, 0, size());
    }

    @Override
    public boolean isAscii() {
        // True when the bytes are complete, well-formed UTF-8, which includes multi-byte sequences
        // and not only ASCII.
        return hashRangeBy(0, 0, size()) == 0;
    }

    /** Whether length bytes of this leaf from 0 equal those of other from offset. */
    public boolean rangeEquals(ByteSource other, int offset, int length) {
        if (length > other.size()) {
            throw new IllegalArgumentException("Length too large: " + length + size());
        }
        if (offset + length > other.size()) {
            throw new IllegalArgumentException("Ran off end of other: " + offset + ", " + length + ", " + other.size());
        }
        for (int i = 0; i < length; i++) {
            if (this.bytes[i] != other.byteAt(offset + i)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ByteSource)) {
            return false;
        }
        ByteSource other = (ByteSource) obj;
        if (size() != other.size()) {
            return false;
        }
        if (size() == 0) {
            return true;
        }
        // A concatenation compares itself against this leaf, so the check stays with the tree
        // side.
        if (obj instanceof ConcatenatedByteString) {
            return obj.equals(this);
        }
        return rangeEquals(other, 0, size());
    }
}
