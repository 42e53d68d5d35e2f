package unnamed;

/**
 * A fixed-size byte block in a circular doubly linked list; bytes from pos up to limit are
 * readable.
 */
public final class ByteSegment {
    /**
     * The next segment in the circularly-linked list, or null if not linked.
     */
    public ByteSegment next;

    /**
     * The previous segment in the circularly-linked list.
     */
    public ByteSegment prev;

    /**
     * The next byte of data to read in this segment.
     */
    public int pos;

    /**
     * The first byte of available data ready to be written to.
     */
    public int limit;

    /**
     * True if other segments use the same byte array.
     */
    public boolean shared;

    /**
     * True if this segment owns the byte array and can append to it, extending limit.
     */
    public final boolean owner;

    public final byte[] data;

    /**
     * Creates a new segment over the given bytes; it does not own them.
     */
    public ByteSegment(byte[] data, int pos, int limit, boolean shared) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        // Wrapped arrays are never owned, so appendBytesTo refuses them as a sink.
        owner = false;
    }

    public ByteSegment() {
        this.data = new byte[8192];
        owner = true;
        shared = false;
    }

    /**
     * Unlinks this segment and returns the next one, or null if this was the only segment.
     */
    public final ByteSegment remove() {
        // When this is the only segment, next is this itself, so null is returned. The segment
        // must be linked, or this throws NullPointerException.
        ByteSegment result = next != this ? next : null;
        prev.next = next;
        next.prev = prev;
        next = null;
        prev = null;
        return result;
    }

    /**
     * Inserts the given segment after {@code this}.
     */
    public final void insertAfter(ByteSegment segment) {
        // this must already be linked, because next.prev is dereferenced.
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
    }

    /**
     * Returns a new segment that shares the bytes of this segment.
     */
    public final ByteSegment share() {
        // Both segments are marked shared, so neither may compact the array in place.
        shared = true;
        return new ByteSegment(data, pos, limit, true);
    }

    /**
     * Moves {@code byteCount} bytes from this segment to {@code sink}.
     */
    public final void appendBytesTo(ByteSegment sink, int byteCount) {
        if (!sink.owner) {
            Checks.require("only owner can write");
            return;
        }
        // When the tail has no room, the readable bytes are shifted to the front, but only if the
        // array is not shared and everything still fits. For example, pos 4000, limit 8000 and
        // 1000 bytes needs 5000 bytes, so the data is shifted and limit becomes 4000.
        if (sink.limit + byteCount > 8192) {
            if (sink.shared) {
                Failures.throwIllegalArgument();
                return;
            }
            if (sink.limit + byteCount - sink.pos > 8192) {
                Failures.throwIllegalArgument();
                return;
            }
            ArrayUtils.copyBytes(sink.data, 0, sink.pos, sink.data, sink.limit);
            sink.limit -= sink.pos;
            sink.pos = 0;
        }

        ArrayUtils.copyBytes(data, sink.limit, pos, sink.data, pos + byteCount);
        sink.limit += byteCount;
        // Only the source's pos advances; its limit stays unchanged.
        pos += byteCount;
    }
}
