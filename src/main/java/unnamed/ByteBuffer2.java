package unnamed;

/**
 * A buffer of bytes kept in a circular list of pooled segments; head is the first segment and
 * size the number of bytes held.
 */
public final class ByteBuffer2 {
    public ByteSegment head;
    public long size;

    /**
     * A segment at the tail with room for at least minimumCapacity bytes (1 to 8192). A new pooled
     * segment is appended when the tail is full or not owned by this buffer.
     */
    public ByteSegment writableSegment(int minimumCapacity) {
        if (minimumCapacity < 1 || minimumCapacity > 8192) {
            throw new IllegalArgumentException("unexpected capacity");
        }
        ByteSegment head = this.head;
        if (head == null) {
            ByteSegment result = SegmentPool.take();
            this.head = result;
            result.prev = result;
            result.next = result;
            return result;
        }
        ByteSegment tail = head.prev;
        if (tail.limit + minimumCapacity > 8192 || !tail.owner) {
            ByteSegment next = SegmentPool.take();
            tail.insertAfter(next);
            tail = next;
        }
        return tail;
    }

    /** Removes and returns all bytes held. */
    public byte[] readByteArray() {
        byte[] result = new byte[(int) this.size];
        int offset = 0;
        while (this.head != null) {
            ByteSegment segment = this.head;
            int count = segment.limit - segment.pos;
            System.arraycopy(segment.data, segment.pos, result, offset, count);
            offset += count;
            this.head = segment.remove();
            SegmentPool.recycle(segment);
        }
        this.size = 0L;
        return result;
    }
}
