package unnamed;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A serial port (native, FTDI, USB serial, Bluetooth SPP ...). The subclasses open the device
 * and move bytes between it and the two queues: readIncoming() fills inputQueue, writeOutgoing()
 * sends what outputQueue holds; a QueueDrainer thread (commRunnable) calls both in a loop.
 * Readers and writers use get/readCount/write/writeByte, setRts/isCts and setTimeout.
 */
public abstract class SerialPortBase extends SerialPortOpener {
    public final LinkedBlockingQueue<Byte> inputQueue = new LinkedBlockingQueue<>();
    public final LinkedBlockingQueue<Byte> outputQueue = new LinkedBlockingQueue<>();
    public QueueDrainer commRunnable;
    /** Read timeout in milliseconds. */
    public int timeout = 1000;
    /** 1 when the last get() returned a byte, 0 when it timed out. */
    public int lastReadCount;

    public abstract void close();

    /** Drops what the device buffers hold. */
    public abstract void clearBuffers() throws InternalException;

    /** Sets the RTS (request to send) control line. */
    public abstract void setRts(boolean on) throws InternalException;

    /** Whether the CTS (clear to send) line is set. */
    public abstract boolean isCts() throws InternalException;

    /** Moves the bytes the device has received into inputQueue. */
    public abstract void readIncoming() throws IOException, InterruptedException;

    /** Sends the bytes waiting in outputQueue to the device. */
    public abstract void writeOutgoing() throws IOException;

    /** Throws InternalException when the port is not open. */
    public abstract void checkOpen() throws InternalException;

    public void setTimeout(int timeoutMillis) {
        this.timeout = timeoutMillis;
    }

    /** Queues one byte for writeOutgoing(). */
    public void writeByte(byte value) throws InternalException {
        checkOpen();
        outputQueue.add(value);
    }

    /** Queues the bytes; with wait, returns once they were sent or the timeout passed. */
    public void write(byte[] data, boolean wait) throws InternalException {
        for (byte value : data) {
            writeByte(value);
        }
        if (wait) {
            long start = System.currentTimeMillis();
            while (!outputQueue.isEmpty() && System.currentTimeMillis() - start < timeout) {
                ThreadUtil.sleep(5);
            }
        }
    }

    /** Next received byte; waits up to the timeout, then returns 0 and readCount() is 0. */
    public byte get() throws InternalException {
        checkOpen();
        Byte value;
        try {
            value = inputQueue.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            value = null;
        }
        if (value == null) {
            lastReadCount = 0;
            return 0;
        }
        lastReadCount = 1;
        return value;
    }

    /** Bytes the last get() returned (0 or 1). */
    public int readCount() {
        return lastReadCount;
    }
}
