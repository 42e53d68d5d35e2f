package unnamed;

/**
 * The write buffer of a USB serial device: put appends under the lock and wakes the writer
 * thread (UsbBulkWriter), which waits on this object while it is empty.
 */
public final class ByteQueue {
    public final Buffer buffer = new Buffer();

    public synchronized void put(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        this.buffer.write(data, 0, data.length);
        notify();
    }
}
