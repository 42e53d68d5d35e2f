/*
 * Static range helpers for byte arrays: regionMatches tests whether length bytes agree from two
 * start offsets, stopping at the first difference, and checkOffsetAndCount throws unless the range
 * fits in size.
 */
package unnamed;

public abstract class ByteArrayUtils {
    public static final boolean regionMatches(byte[] array,
                                 int start1,
                                 int start2,
                                 byte[] array2,
                                 int length) {
        boolean equals = true;

        int i = 0;
        while (i < length && equals) {
            equals = array[i + start1] == array2[i + start2];
            i += 1;
        }
        return equals;
    }

    public static final void checkOffsetAndCount(long size,
                                    long offset,
                                    long byteCount) {
        // The OR is negative when either value is, so one test rejects both; comparing size -
        // offset against byteCount avoids overflowing offset + byteCount.
        long number = offset | byteCount;
        if ((number >= 0) && (offset <= size)) {
            long number2 = size - offset;
            if (number2 >= byteCount) {
                return;
            }
        }
        throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
    }
}
