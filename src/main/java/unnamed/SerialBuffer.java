package unnamed;

import java.nio.ByteBuffer;

/**
 * The buffers of a USB serial device: the read buffer that each bulk IN request fills, and the
 * write queue (target) that the writer thread drains.
 */
public final class SerialBuffer {
    public static final int READ_BUFFER_SIZE = 16384;

    public final ByteBuffer readBuffer = ByteBuffer.allocate(READ_BUFFER_SIZE);
    public final ByteQueue target = new ByteQueue();

    public ByteBuffer readBuffer() {
        synchronized (this) {
            return this.readBuffer;
        }
    }

    /** The bytes the last request brought (from the start of the buffer to its position). */
    public byte[] getDataReceived() {
        synchronized (this) {
            byte[] dst = new byte[this.readBuffer.position()];
            this.readBuffer.position(0);
            this.readBuffer.get(dst, 0, dst.length);
            return dst;
        }
    }

    public void clearReadBuffer() {
        synchronized (this) {
            this.readBuffer.clear();
        }
    }
}
