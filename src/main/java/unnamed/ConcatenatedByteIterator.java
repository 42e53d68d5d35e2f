/*
 * Streams every byte of a ByteSource as one sequence: PieceIterator yields the source's pieces,
 * each piece gives its own ByteIterator, and nextByte reads from the current one, moving to the
 * next piece when it runs dry.
 */
package unnamed;

import java.util.NoSuchElementException;

/**
 * Iterates the bytes of a byte source tree, leaf by leaf.
 */
public final class ConcatenatedByteIterator extends ByteIterator {
    public final PieceIterator pieces;
    public ByteIterator current;

    public ConcatenatedByteIterator(ByteSource source) {
        super(1);
        this.pieces = new PieceIterator(source);
        this.current = nextPieceIterator();
    }

    /**
     * Skips pieces whose iterator is already empty, so current is null only when no bytes remain,
     * which is what hasNext relies on.
     */
    private ByteIterator nextPieceIterator() {
        while (this.pieces.hasNext()) {
            ByteIterator iterator = this.pieces.nextPiece().newByteIterator();
            if (iterator.hasNext()) {
                return iterator;
            }
        }
        return null;
    }

    @Override
    public boolean hasNext() {
        return this.current != null;
    }

    @Override
    public byte nextByte() {
        if (this.current == null) {
            throw new NoSuchElementException();
        }
        byte b = this.current.nextByte();
        if (!this.current.hasNext()) {
            this.current = nextPieceIterator();
        }
        return b;
    }
}
