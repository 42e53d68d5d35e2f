package unnamed;

import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbRequest;

/**
 * The reader thread of a USB serial device: it waits for the queued bulk IN request (controller)
 * to complete, hands the bytes to the callback and queues the request again. FTDI devices put
 * two modem-status bytes before every 64-byte packet; those are removed first.
 */
public final class ReaderThread extends AbstractTask {
    public final UsbPrinterHandler handler;
    public UsbStreamController controller;
    public volatile UsbReadCallback callback;

    public ReaderThread(UsbPrinterHandler handler) {
        this.handler = handler;
    }

    @Override
    public void doRun() {
        UsbRequest request = this.handler.connection.requestWait();
        if (request == null) {
            return;
        }
        UsbEndpoint endpoint = request.getEndpoint();
        if (endpoint.getType() != 2 || endpoint.getDirection() != 128) {
            return;
        }
        SerialBuffer buffers = this.handler.pendingQueue;
        byte[] data = buffers.getDataReceived();
        buffers.clearReadBuffer();
        if (this.handler instanceof VendorSerialDevice) {
            data = data.length > 2 ? VendorSerialDevice.stripStatusBytes(data) : new byte[0];
        }
        UsbReadCallback target = this.callback;
        if (target != null && data.length > 0) {
            target.onReceivedData(data);
        }
        this.controller.queue(buffers.readBuffer(), SerialBuffer.READ_BUFFER_SIZE);
    }
}
