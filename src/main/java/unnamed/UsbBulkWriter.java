/*
 * Task that moves pending bytes from the handler's queue to a USB bulk endpoint, at most 16384
 * bytes per run. The queue's monitor guards its buffer, and the transfer itself happens after the
 * monitor is released. endpoint must be set before doRun is called.
 */
package unnamed;

import android.hardware.usb.UsbEndpoint;

import java.io.EOFException;

public final class UsbBulkWriter extends AbstractTask {
    public UsbEndpoint endpoint;
    public final UsbPrinterHandler handler;

    public UsbBulkWriter(final UsbPrinterHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void doRun() {
        final ByteQueue queue = (ByteQueue)this.handler.pendingQueue.target;
        byte[] data;
        synchronized (queue) {
            // Waits only once. If woken while the buffer is still empty, size is 0, an empty array
            // is read and nothing is sent.
            if (((Buffer)queue.buffer).size == 0L) {
                try {
                    queue.wait();
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                    // Restores the interrupt flag so code further up can still see the
                    // interruption.
                    Thread.currentThread().interrupt();
                }
            }
            final Buffer buffer = (Buffer)queue.buffer;
            final long size = buffer.size;
            // Larger backlogs are split across runs. Example: 40000 pending bytes send 16384 now
            // and leave 23616 queued.
            if (size <= 16384L) {
                data = buffer.readByteArray(size);
            }
            else {
                try {
                    // readByteArray may throw EOFException without declaring it
                    if (false) {
                        throw (EOFException) null;
                    }
                    data = buffer.readByteArray(16384L);
                }
                catch (EOFException ex2) {
                    ex2.printStackTrace();
                    data = new byte[0];
                }
            }
        }
        if (data.length > 0) {
            // A timeout of 0 makes the platform call wait without a time limit.
            this.handler.connection.bulkTransfer(this.endpoint, data, data.length, 0);
        }
    }
}
