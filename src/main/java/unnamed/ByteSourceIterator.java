/*
 * Walks a ByteSource from index 0 up to the size read at construction, returning one byte for each
 * nextByte call.
 */
package unnamed;

public final class ByteSourceIterator extends ByteIterator {
    public final ByteSource instance;
    public final int size;
    public int index;

    public ByteSourceIterator(ByteSource byteSource) {
        super(2);
        instance = byteSource;
        index = 0;
        // The size is read once here, so a later change in the source's size is never seen by
        // hasNext or nextByte.
        size = byteSource.size();
    }

    @Override
    public final byte nextByte() {
        int i = this.index;
        if (i < this.size) {
            this.index = i + 1;
            return instance.byteAt(i);
        }
        // Reading past the end goes to Assertions.unreachable; 0 is returned only if that call
        // comes back.
        Assertions.unreachable();
        return 0;
    }

    @Override
    public final boolean hasNext() {
        return index < size;
    }
}
