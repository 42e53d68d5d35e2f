package unnamed;

import java.util.Iterator;

/**
 * Iterator over the bytes of a source; next boxes nextByte.
 */
public abstract class ByteIterator implements Iterator {
    public final int kind;

    public ByteIterator(int kind) {
        this.kind = kind;
    }

    public abstract byte nextByte();

    @Override
    public final Object next() {
        return Byte.valueOf(nextByte());
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
