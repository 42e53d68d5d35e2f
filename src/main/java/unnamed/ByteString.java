/*
 * Wraps a byte array and gives content-based equality, hashing and unsigned ordering, plus search
 * within the bytes. The UTF-8 text and the hash are computed on first use and cached in the
 * transient fields.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * An immutable sequence of bytes, compared by content. utf8 caches the text the bytes were made
 * from, or decode to.
 */
public class ByteString implements Comparable {
    public static final ByteString EMPTY = new ByteString(new byte[0]);

    public final byte[] data;
    public transient int hashCode;
    public transient String utf8;

    public ByteString(byte[] data) {
        this.data = data;
    }

    public final int size() {
        return this.data.length;
    }

    public final byte getByte(int index) {
        return this.data[index];
    }

    public final byte[] toByteArray() {
        // Returns a copy, so a caller cannot change the bytes this object compares and hashes by.
        return this.data.clone();
    }

    public final String utf8() {
        // Decoding happens once; later calls reuse the cached string.
        String result = this.utf8;
        if (result == null) {
            result = new String(this.data, StandardCharsets.UTF_8);
            this.utf8 = result;
        }
        return result;
    }

    /** First index at or after fromIndex where other occurs, or -1. */
    public final int indexOf(int fromIndex, byte[] other) {
        // When other is longer than data the limit is negative and the loop never runs, giving -1;
        // a negative fromIndex is treated as 0.
        int limit = this.data.length - other.length;
        for (int i = Math.max(fromIndex, 0); i <= limit; i++) {
            if (rangeEquals(i, other, 0, other.length)) {
                return i;
            }
        }
        return -1;
    }

    public final boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
        // Out-of-range offsets or counts give false instead of throwing.
        if (offset < 0 || offset > this.data.length - byteCount || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }
        for (int i = 0; i < byteCount; i++) {
            if (this.data[offset + i] != other[otherOffset + i]) {
                return false;
            }
        }
        return true;
    }

    public final boolean startsWith(ByteString prefix) {
        return rangeEquals(0, prefix.data, 0, prefix.size());
    }

    /** Index of the first occurrence of separator in bytes, or -1. */
    public static int indexOfSeparator(ByteString bytes, ByteString separator) {
        return bytes.indexOf(0, separator.data);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        return other instanceof ByteString && Arrays.equals(((ByteString) other).data, this.data);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // 0 marks an uncomputed hash, so an array whose hash is 0 is rehashed on every call.
        if (result == 0) {
            result = Arrays.hashCode(this.data);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public int compareTo(Object other) {
        ByteString that = (ByteString) other;
        int sizeA = size();
        int sizeB = that.size();
        for (int i = 0; i < Math.min(sizeA, sizeB); i++) {
            // Bytes are compared unsigned: 0xFF ranks above 0x01 although it is -1 as a Java byte.
            // If one array is a prefix of the other, the shorter comes first.
            int byteA = getByte(i) & 0xff;
            int byteB = that.getByte(i) & 0xff;
            if (byteA != byteB) {
                return byteA < byteB ? -1 : 1;
            }
        }
        return Integer.compare(sizeA, sizeB);
    }

    @Override
    public String toString() {
        return this.data.length == 0 ? "[size=0]" : "[text=" + utf8() + "]";
    }
}
