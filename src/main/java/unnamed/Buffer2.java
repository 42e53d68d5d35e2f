/*
 * Keeps its bytes in a circular, doubly linked ring of pooled segments, with head.prev as the
 * tail. Writes append at the tail through writableSegment. Reads and skips advance the head
 * segment's pos, and a drained segment is unlinked and handed back to SegmentPool. size is kept
 * equal to the sum of limit minus pos over all segments.
 */
package unnamed;

import java.io.EOFException;
import java.nio.charset.StandardCharsets;

/**
 * A growable queue of bytes kept in pooled ByteSegments: written at the tail, read from the head.
 * size is the number of bytes held.
 */
public final class Buffer2 implements BufferSource {
    public ByteSegment head;
    public long size;

    /**
     * The last segment, with room for at least minimumCapacity more bytes (1 to 8192). A new
     * pooled segment is appended when the tail is full or does not own its bytes.
     */
    public final ByteSegment writableSegment(int minimumCapacity) {
        if (minimumCapacity < 1 || minimumCapacity > 8192) {
            throw new IllegalArgumentException("unexpected capacity");
        }
        // An empty buffer gets one pooled segment linked to itself on both sides, which forms a
        // ring of one.
        if (this.head == null) {
            ByteSegment segment = SegmentPool.take();
            this.head = segment;
            segment.prev = segment;
            segment.next = segment;
            return segment;
        }
        ByteSegment tail = this.head.prev;
        if (tail.limit + minimumCapacity > 8192 || !tail.owner) {
            ByteSegment next = SegmentPool.take();
            tail.insertAfter(next);
            tail = next;
        }
        return tail;
    }

    public final Buffer2 write(byte[] source, int offset, int byteCount) {
        int end = offset + byteCount;
        while (offset < end) {
            ByteSegment tail = writableSegment(1);
            // The tail fills up to 8192 bytes before a new segment is requested: writing 10000
            // bytes into an empty buffer puts 8192 in one segment and 1808 in a second.
            int toCopy = Math.min(end - offset, 8192 - tail.limit);
            System.arraycopy(source, offset, tail.data, tail.limit, toCopy);
            offset += toCopy;
            tail.limit += toCopy;
        }
        this.size += byteCount;
        return this;
    }

    public final Buffer2 write(ByteString bytes) {
        return write(bytes.data, 0, bytes.size());
    }

    public final Buffer2 writeString(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return write(bytes, 0, bytes.length);
    }

    /** Moves byteCount bytes from the head of source to the tail of this buffer. */
    public final void write(Buffer2 source, long byteCount) {
        // byteCount must lie between 0 and source.size; a count of 0 moves nothing.
        if (byteCount < 0 || byteCount > source.size) {
            throw new IllegalArgumentException("byteCount " + byteCount + " out of range, size " + source.size);
        }
        while (byteCount > 0) {
            ByteSegment segment = source.head;
            // Each pass moves at most one source segment: its bytes are copied to this buffer's
            // tail, then skip drops them from source and recycles the emptied segment.
            int toMove = (int) Math.min(byteCount, segment.limit - segment.pos);
            write(segment.data, segment.pos, toMove);
            source.skip(toMove);
            byteCount -= toMove;
        }
    }

    public final void writeFrom(Buffer2 source, long byteCount) {
        write(source, byteCount);
    }

    @Override
    public final long read(Buffer2 sink, long byteCount) {
        if (byteCount < 0) {
            throw new IllegalArgumentException("byteCount < 0: " + byteCount);
        }
        // An empty buffer returns -1 as end of stream; otherwise at most byteCount bytes move to
        // sink, so a request for 100 bytes when 40 are held returns 40.
        if (this.size == 0) {
            return -1L;
        }
        long count = Math.min(byteCount, this.size);
        sink.write(this, count);
        return count;
    }

    public final boolean exhausted() {
        return this.size == 0;
    }

    public final byte readByte() {
        if (this.size == 0) {
            throw new IllegalStateException(new EOFException());
        }
        ByteSegment segment = this.head;
        byte b = segment.data[segment.pos++];
        this.size--;
        // A drained head segment is unlinked and recycled, so the next byte comes from the
        // following segment.
        if (segment.pos == segment.limit) {
            this.head = segment.remove();
            SegmentPool.recycle(segment);
        }
        return b;
    }

    /** Drops the first byteCount bytes. */
    public final void skip(long byteCount) {
        // Asking to skip more than is held throws before any byte is dropped.
        if (byteCount > this.size) {
            throw new IllegalStateException(new EOFException());
        }
        while (byteCount > 0) {
            ByteSegment segment = this.head;
            int toSkip = (int) Math.min(byteCount, segment.limit - segment.pos);
            segment.pos += toSkip;
            this.size -= toSkip;
            byteCount -= toSkip;
            if (segment.pos == segment.limit) {
                this.head = segment.remove();
                SegmentPool.recycle(segment);
            }
        }
    }

    /** The byte at index, counted from the head, without reading it. */
    public final byte getByte(long index) {
        if (index < 0 || index >= this.size) {
            throw new IndexOutOfBoundsException("index " + index + " size " + this.size);
        }
        ByteSegment segment = this.head;
        // Walks from head and subtracts each segment's length: with segments of 8192 and 1808
        // bytes, index 8200 is byte 8 of the second segment.
        while (true) {
            int count = segment.limit - segment.pos;
            if (index < count) {
                return segment.data[segment.pos + (int) index];
            }
            index -= count;
            segment = segment.next;
        }
    }

    /** True when the buffer starts with bytes. */
    public final boolean rangeEquals(ByteString bytes) {
        // A pattern longer than the buffer cannot match; an empty pattern always matches.
        if (bytes.size() > this.size) {
            return false;
        }
        for (int i = 0; i < bytes.size(); i++) {
            if (getByte(i) != bytes.getByte(i)) {
                return false;
            }
        }
        return true;
    }

    /** Index of the first byte that is one of targets, or -1. */
    public final long indexOfElement(ByteString targets) {
        for (long i = 0; i < this.size; i++) {
            byte b = getByte(i);
            for (int t = 0; t < targets.size(); t++) {
                if (targets.getByte(t) == b) {
                    return i;
                }
            }
        }
        return -1L;
    }

    public final ByteString readByteString(long byteCount) {
        if (byteCount < 0 || byteCount > this.size) {
            throw new IllegalStateException(new EOFException());
        }
        byte[] bytes = new byte[(int) byteCount];
        int offset = 0;
        while (offset < bytes.length) {
            ByteSegment segment = this.head;
            int toCopy = Math.min(bytes.length - offset, segment.limit - segment.pos);
            System.arraycopy(segment.data, segment.pos, bytes, offset, toCopy);
            offset += toCopy;
            // Each chunk is copied and then skipped, so bytes leave the buffer as they are read
            // and drained segments go back to the pool.
            skip(toCopy);
        }
        return new ByteString(bytes);
    }

    /** Removes and returns all bytes held. */
    public final byte[] readByteArray() {
        // Reading size bytes takes everything and leaves the buffer empty.
        return readByteString(this.size).data;
    }

    /** Nothing to release: the bytes are in memory. */
    @Override
    public final void close() {
    }

    public final String readString() {
        return readByteString(this.size).utf8();
    }
}
