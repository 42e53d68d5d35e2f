package unnamed;

import java.io.EOFException;

/**
 * A queue of bytes (in the manner of okio's Buffer): written at the end, read from the front;
 * size is the number of bytes it holds. Not synchronized: ByteQueue guards the write buffer.
 */
public final class Buffer {
    public long size;
    private byte[] data = new byte[8192];
    private int head;

    public void write(byte[] source, int offset, int count) {
        ensureRoom(count);
        System.arraycopy(source, offset, this.data, this.head + (int) this.size, count);
        this.size += count;
    }

    public byte readByte() throws EOFException {
        if (this.size == 0L) {
            throw new EOFException();
        }
        byte b = this.data[this.head++];
        this.size--;
        return b;
    }

    /** Reads up to count bytes into sink; -1 when the buffer is empty. */
    public int read(byte[] sink, int offset, int count) {
        if (this.size == 0L) {
            return -1;
        }
        int n = (int) Math.min(count, this.size);
        System.arraycopy(this.data, this.head, sink, offset, n);
        this.head += n;
        this.size -= n;
        return n;
    }

    /** Removes and returns the first byteCount bytes; IllegalStateException when fewer are held. */
    public byte[] readByteArray(long byteCount) {
        if (byteCount > this.size) {
            throw new IllegalStateException(new EOFException());
        }
        byte[] result = new byte[(int) byteCount];
        read(result, 0, result.length);
        return result;
    }

    private void ensureRoom(int count) {
        int used = (int) this.size;
        if (this.head + used + count <= this.data.length) {
            return;
        }
        byte[] target = this.data;
        if (used + count > this.data.length) {
            target = new byte[Math.max(this.data.length * 2, used + count)];
        }
        System.arraycopy(this.data, this.head, target, 0, used);
        this.data = target;
        this.head = 0;
    }
}
