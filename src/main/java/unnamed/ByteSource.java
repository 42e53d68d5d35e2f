package unnamed;

import java.nio.charset.Charset;
import java.util.Iterator;

/**
 * Immutable sequence of bytes. Leaves hold an array ({@link ByteLeaf}); a
 * {@link ConcatenatedByteString} joins two sources without copying.
 */
public abstract class ByteSource implements Iterable {
    public static final ByteSource EMPTY = new ByteLeaf(ByteArrays.EMPTY);

    /** Cached hash code; 0 means it has not been computed yet. */
    public int hash = 0;

    public abstract byte byteAt(int index);

    /** Reads a byte without checking the index. */
    public abstract byte byteAtUnchecked(int index);

    public abstract int size();

    /** Copies length bytes from sourceOffset of this source to targetOffset of target. */
    public abstract void copyTo(int sourceOffset, int targetOffset, int length, byte[] target);

    /** Depth of the tree below this source; a leaf has depth 0. */
    public abstract int depth();

    public abstract boolean isBalanced();

    /** Continues the hash seed over length bytes from offset. */
    public abstract int hashRange(int seed, int offset, int length);

    /**
     * Continues the UTF-8 decoding state over length bytes from offset. State 0 means every
     * sequence so far is complete, a positive state counts the continuation bytes still expected,
     * and -1 means the bytes are malformed.
     */
    public abstract int hashRangeBy(int state, int offset, int length);

    public abstract ByteSource substring(int beginIndex, int endIndex);

    public abstract String decode(Charset charset);

    /** Hands the bytes to visitor in order, piece by piece. */
    public abstract void visit(ByteSink visitor);

    /** Whether the bytes are complete, well-formed UTF-8. */
    public abstract boolean isAscii();

    public ByteIterator newByteIterator() {
        return new ByteSourceIterator(this);
    }

    @Override
    public Iterator iterator() {
        return newByteIterator();
    }

    public final boolean isEmpty() {
        return size() == 0;
    }

    public final byte[] toByteArray() {
        int size = size();
        if (size == 0) {
            return ByteArrays.EMPTY;
        }
        byte[] result = new byte[size];
        copyTo(0, 0, size, result);
        return result;
    }

    @Override
    public final int hashCode() {
        int h = this.hash;
        if (h == 0) {
            int size = size();
            h = hashRange(size, 0, size);
            if (h == 0) {
                h = 1;
            }
            this.hash = h;
        }
        return h;
    }

    @Override
    public String toString() {
        return "<ByteSource size=" + size() + ">";
    }

    public static void checkIndex(int index, int size) {
        if (((size - (index + 1)) | index) < 0) {
            if (index < 0) {
                throw new ArrayIndexOutOfBoundsException("Index < 0: " + index);
            }
            throw new ArrayIndexOutOfBoundsException("Index > length: " + index + ", " + size);
        }
    }

    /** Checks a begin/end range against size and returns its length. */
    public static int checkRange(int beginIndex, int endIndex, int size) {
        int length = endIndex - beginIndex;
        if ((beginIndex | endIndex | length | (size - endIndex)) < 0) {
            if (beginIndex < 0) {
                throw new IndexOutOfBoundsException("Beginning index: " + beginIndex + " < 0");
            }
            if (endIndex < beginIndex) {
                throw new IndexOutOfBoundsException("Beginning index larger than ending index: " + beginIndex + ", " + endIndex);
            }
            throw new IndexOutOfBoundsException("End index: " + endIndex + " >= " + size);
        }
        return length;
    }
}
