/*
 * Represents a byte string as two ByteSource halves joined without copying, forming a tree of
 * nested concatenations. Index reads, copies, hashing and substrings compare a position with the
 * left half's length, then either delegate to one child or split the work across both, shifting
 * offsets for the right child. Length, left length and depth are fixed at construction. equals
 * walks both strings piece by piece with PieceIterator, comparing overlapping runs of pieces that
 * need not line up.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Iterator;

public final class ConcatenatedByteString extends ByteSource {
    /**
     * Minimum length a node of each depth must have to count as balanced; the last entry caps the
     * table at Integer.MAX_VALUE.
     */
    public static final int[] FIBONACCI_SIZES = new int[]{
            1,
            1,
            2,
            3,
            5,
            8,
            13,
            21,
            34,
            55,
            89,
            144,
            233,
            377,
            610,
            987,
            1597,
            2584,
            4181,
            6765,
            10946,
            17711,
            28657,
            46368,
            75025,
            121393,
            196418,
            317811,
            514229,
            832040,
            1346269,
            2178309,
            3524578,
            5702887,
            9227465,
            14930352,
            24157817,
            39088169,
            63245986,
            102334155,
            165580141,
            267914296,
            433494437,
            701408733,
            1134903170,
            1836311903,
            Integer.MAX_VALUE
    };

    public final int length;
    public final int depth;
    public final int leftLength;
    public final ByteSource left;
    public final ByteSource right;

    public ConcatenatedByteString(ByteSource left, ByteSource right) {
        this.left = left;
        this.right = right;
        this.leftLength = left.size();
        this.length = this.leftLength + right.size();
        // Depth is one more than the deeper child, so children of depth 1 and 3 give depth 4.
        this.depth = Math.max(left.depth(), right.depth()) + 1;
    }

    /**
     * Depths at or past the table's 47 entries get Integer.MAX_VALUE; depth 4 maps to 5, so
     * isBalanced then needs at least 5 bytes.
     */
    public static int minLengthForDepth(int depth) {
        return depth >= FIBONACCI_SIZES.length ? Integer.MAX_VALUE : FIBONACCI_SIZES[depth];
    }

    @Override
    public final byte byteAt(int index) {
        // The index is checked against the full length once, and byteAtUnchecked then descends
        // without further checks.
        ByteSource.checkIndex(index, this.length);
        return this.byteAtUnchecked(index);
    }

    @Override
    public final byte byteAtUnchecked(int index) {
        // With leftLength 4, index 6 reads byte 2 of the right child.
        return index < this.leftLength
                ? this.left.byteAtUnchecked(index)
                : this.right.byteAtUnchecked(index - this.leftLength);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof ByteSource)) {
            return false;
        } else {
            ByteSource other = (ByteSource) obj;
            if (this.length != other.size()) {
                return false;
            } else if (this.length == 0) {
                return true;
            } else {
                int thisHash = this.hash;
                int otherHash = other.hash;
                // A zero hash skips this shortcut; only two nonzero, different hashes prove
                // inequality without reading any bytes.
                if (thisHash != 0 && otherHash != 0 && thisHash != otherHash) {
                    return false;
                } else {
                    PieceIterator thisIterator = new PieceIterator(this);
                    ByteLeaf thisPiece = thisIterator.nextPiece();
                    PieceIterator otherIterator = new PieceIterator(other);
                    ByteLeaf otherPiece = otherIterator.nextPiece();
                    int thisOffset = 0;
                    int otherOffset = 0;
                    int remaining = this.length;

                    while (true) {
                        // Each step compares the longest run that fits in what is left of both
                        // current pieces; for pieces 3+5 against 4+4 the runs are 3 at offsets
                        // 0/0, 1 at 0/3 and 4 at 1/0, leaving remaining at 0.
                        int matchedLength = thisPiece.size() - thisOffset;
                        if (matchedLength > otherPiece.size() - otherOffset) {
                            matchedLength = otherPiece.size() - otherOffset;
                        }

                        // Because the run is the smaller remainder, at least one offset returns to
                        // 0 each step, so at most one is nonzero; the piece at offset 0 receives
                        // the call with the other's offset.
                        boolean matches = (thisOffset == 0)
                                ? thisPiece.rangeEquals(otherPiece, otherOffset, matchedLength)
                                : otherPiece.rangeEquals(thisPiece, thisOffset, matchedLength);

                        if (!matches) {
                            return false;
                        }

                        remaining -= matchedLength;
                        if (remaining <= 0) {
                            if (remaining == 0) {
                                return true;
                            } else {
                                StateChecks.fail();
                                return false;
                            }
                        }

                        // A fully consumed piece is replaced by the next one from its iterator;
                        // otherwise its offset moves past the run.
                        if (matchedLength == thisPiece.size() - thisOffset) {
                            thisPiece = thisIterator.nextPiece();
                            thisOffset = 0;
                        } else {
                            thisOffset += matchedLength;
                        }

                        if (matchedLength == otherPiece.size() - otherOffset) {
                            otherPiece = otherIterator.nextPiece();
                            otherOffset = 0;
                        } else {
                            otherOffset += matchedLength;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final Iterator iterator() {
        return new ConcatenatedByteIterator(this);
    }

    @Override
    public final void copyTo(int sourceOffset, int targetOffset, int length, byte[] target) {
        // With leftLength 10, sourceOffset 8 and length 5, the left child copies 2 bytes and the
        // right copies 3 from its start into targetOffset + 2.
        if (sourceOffset + length <= this.leftLength) {
            this.left.copyTo(sourceOffset, targetOffset, length, target);
        } else if (sourceOffset >= this.leftLength) {
            this.right.copyTo(sourceOffset - this.leftLength, targetOffset, length, target);
        } else {
            int partialLength = this.leftLength - sourceOffset;
            this.left.copyTo(sourceOffset, targetOffset, partialLength, target);
            this.right.copyTo(0, targetOffset + partialLength, length - partialLength, target);
        }
    }

    @Override
    public final int depth() {
        return this.depth;
    }

    @Override
    public final boolean isBalanced() {
        return this.length >= minLengthForDepth(this.depth);
    }

    @Override
    public final int hashRange(int seed, int offset, int length) {
        // A range crossing the split hashes the left part first and feeds that value as the seed
        // for the right part, so the state carries across the split in byte order.
        if (offset + length <= this.leftLength) {
            return this.left.hashRange(seed, offset, length);
        } else if (offset >= this.leftLength) {
            return this.right.hashRange(seed, offset - this.leftLength, length);
        } else {
            int partialLength = this.leftLength - offset;
            int hash = this.left.hashRange(seed, offset, partialLength);
            return this.right.hashRange(hash, 0, length - partialLength);
        }
    }

    @Override
    public final int hashRangeBy(int seed, int offset, int length) {
        if (offset + length <= this.leftLength) {
            return this.left.hashRangeBy(seed, offset, length);
        } else if (offset >= this.leftLength) {
            return this.right.hashRangeBy(seed, offset - this.leftLength, length);
        } else {
            int partialLength = this.leftLength - offset;
            int hash = this.left.hashRangeBy(seed, offset, partialLength);
            return this.right.hashRangeBy(hash, 0, length - partialLength);
        }
    }

    @Override
    public final ByteSource substring(int beginIndex, int endIndex) {
        // An empty range returns the shared EMPTY and the full range returns this node, neither
        // allocating.
        int substringLength = ByteSource.checkRange(beginIndex, endIndex, this.length);
        if (substringLength == 0) {
            return ByteSource.EMPTY;
        } else if (substringLength == this.length) {
            return this;
        } else if (endIndex <= this.leftLength) {
            return this.left.substring(beginIndex, endIndex);
        } else if (beginIndex >= this.leftLength) {
            return this.right.substring(beginIndex - this.leftLength, endIndex - this.leftLength);
        } else {
            // A range crossing the split becomes a new node of the left child's tail and the right
            // child's head; with leftLength 4, range 2..7 joins left 2..4 with right 0..3.
            ByteSource leftSubstring = this.left.substring(beginIndex, this.left.size());
            ByteSource rightSubstring = this.right.substring(0, endIndex - this.leftLength);
            return new ConcatenatedByteString(leftSubstring, rightSubstring);
        }
    }

    @Override
    public final String decode(Charset charset) {
        int size = this.size();
        byte[] allBytes;
        if (size == 0) {
            // An empty string uses the shared empty array; otherwise every byte is copied once
            // through copyTo before decoding.
            allBytes = ByteArrays.EMPTY;
        } else {
            allBytes = new byte[size];
            this.copyTo(0, 0, size, allBytes);
        }
        return new String(allBytes, charset);
    }

    @Override
    public final void visit(ByteSink visitor) {
        this.left.visit(visitor);
        this.right.visit(visitor);
    }

    @Override
    public final boolean isAscii() {
        // Starting from 0, the left half's result seeds the right half, and the string counts as
        // ASCII only when the final value is 0.
        int stringStateLeft = this.left.hashRangeBy(0, 0, this.leftLength);
        int stringStateRight = this.right.hashRangeBy(stringStateLeft, 0, this.right.size());
        return stringStateRight == 0;
    }

    @Override
    public final ByteIterator newByteIterator() {
        return new ConcatenatedByteIterator(this);
    }
}
