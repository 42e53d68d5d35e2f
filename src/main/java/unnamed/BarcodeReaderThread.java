/*
 * Drives a serial barcode scanner from its own thread. The constructor opens the port, sends setup
 * frames and starts the thread. run then loops until isStopped turns true: it pauses the scanner
 * while the owner's activity queue is empty and resumes it otherwise, reads one frame per pass,
 * and hands any barcode text to BarcodeReader.enqueueSsi. Every outgoing frame goes through send,
 * which does an RTS/CTS handshake, writes, then reads the reply through receive; receive
 * acknowledges each complete frame it reads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.logging.Level;

public final class BarcodeReaderThread extends Thread {

    /**
     * Lays out a frame as a length byte, byte1, the constant 4, byte2, the payload and two
     * checksum bytes. The length byte counts everything but the checksum, so a 3-byte payload
     * gives 7.
     */
    public static byte[] buildFrame(byte byte1, byte byte2, byte[] data) {
        int buf = 0;
        int x = 0;
        int len = data.length;
        byte[] buf2 = new byte[len + 6];
        buf2[0] = (byte) (data.length + 4);
        buf2[1] = byte1;
        buf2[2] = 4;
        buf2[3] = byte2;
        while (x < data.length) {
            buf2[x + 4] = data[x];
            x++;
        }
        // two-byte checksum: negated sum of the header and payload bytes
        for (byte id : CommonUtil.subArray(buf2, 0, data.length + 4)) {
            buf += id & 255;
        }
        buf *= -1;
        // Masking to 16 bits gives the two's complement of the sum. For an empty payload with
        // byte1 -23 and byte2 0 the sum is 4+233+4+0=241, so the checksum bytes are 0xFF and 0x0F.
        buf2[len + 4] = (byte) ((65535 & buf) >> 8 & 255);
        buf2[len + 5] = (byte) (buf & 255);
        return buf2;
    }

    public final BarcodeReader owner;
    public boolean paused = false;
    public final ReaderConfig params;
    public boolean stopped = false;

    public final SerialPortBase connection;
	public BarcodeReaderThread(BarcodeReader barcodeReader, ReaderConfig readerSettings, String threadName) throws InternalException {
        super();
        owner = barcodeReader;
        params = readerSettings;
        byte[] resumeSetting;
        connection = readerSettings.link;
        // parseConfig opens the port.
        connection.parseConfig(readerSettings.portSpec);
        connection.setTimeout(100);
        connection.setRts(false);
        ((Logger2) owner.logger).logMessage(Level.FINER, "SetScannerParams");
        send(buildFrame((byte) -58, (byte) 8, new byte[]{(byte) 23, (byte) -18, (byte) 1}));
        resumeSetting = readerSettings.resumeSetting;

        // The third payload byte is 4 when resumeSetting is exactly the single byte 0, and 7 for
        // any other setting, including an empty array.
        send(buildFrame((byte) -58, (byte) 8, new byte[]{23, -118, (byte) ((resumeSetting.length == 1 && resumeSetting[0] == (byte) 0) ? 4 : 7)}));
        // Sends the same frame run uses to resume, so the scanner starts unpaused, matching the
        // paused flag set next.
        send(buildFrame((byte) -23, (byte) 0, new byte[0]));
        paused = false;
        setName(threadName);
        start();
    }

    public final synchronized boolean isStopped() {
        return stopped;
    }

    /**
     * Reads one length byte, taken as unsigned, and then length+1 more bytes, so a length byte of
     * 4 yields a 6-byte result. It returns null without acknowledging as soon as a read gets
     * nothing.
     */
    public final byte[] receive() throws InternalException {
        SerialPortBase port = connection;
        try {
            ArrayList<Byte> data = new ArrayList<>();
            byte len = port.get();
            if (port.readCount() == 0) return null;
            data.add(len);
            for (int i = 0; i < (len & 255) + 1; i += 1) {
                byte receivedByte = port.get();
                if (port.readCount() == 0) return null;
                data.add(receivedByte);
            }
            port.setRts(true);
            waitForState(1000, true);
            port.write(buildFrame((byte) -48, (byte) 0, new byte[0]), true);
            port.setRts(false);
            waitForState(300, false);
            byte[] result = new byte[data.size()];
            for (int index = 0; index < result.length; index += 1) result[index] = data.get(index);
            ((Logger2) owner.logger).logMessage(Level.FINEST, "Rcvd: " + CommonUtil.toHexString(result));
            return result;
        } finally {
            port.setRts(false);
        }
    }

    /**
     * Each step waits on CTS but carries on even if the wait times out. The reply read by receive
     * is acknowledged and then dropped, so each send costs a full round trip.
     */
    public final void send(byte[] data) throws InternalException {
        SerialPortBase port = connection;
        try {
            port.setRts(true);
            waitForState(1000, true);
            ((Logger2) owner.logger).logMessage(Level.FINEST, "Sent: " + CommonUtil.toHexString(data));
            port.write(data, true);
            port.setRts(false);
            waitForState(300, false);
            receive();
        } finally {
            port.setRts(false);
        }
    }

    /**
     * When pauseSetting is exactly the single byte 0, no frame is sent, but the flag is still set,
     * so later calls do nothing.
     */
    public final void pause() throws InternalException {
        if (!paused) {
            ((Logger2) owner.logger).logMessage(Level.FINER, "Pause");
            byte[] pauseSetting = params.pauseSetting;
            if (pauseSetting.length != 1 || pauseSetting[0] != 0)
                send(buildFrame((byte) -22, (byte) 0, new byte[0]));
            paused = true;
        }
    }

    /**
     * Polls CTS every 50 until it equals expectedValue or timeout has passed since the call. A
     * timeout is not reported to the caller.
     */
    public final void waitForState(int timeout, boolean expectedValue) throws InternalException {
        long startTime = System.currentTimeMillis();
        while (connection.isCts() ^ expectedValue && System.currentTimeMillis() <= startTime + timeout)
            CommonUtil.sleep(50);
    }

    @Override
    public void run() {
        try {
            do {
                boolean queueEmpty;
                BarcodeReader barcodeReader = owner;
                synchronized (barcodeReader) {
                    queueEmpty = barcodeReader.activities.isEmpty();
                }
                if (queueEmpty) {
                    pause();
                } else {
                    BarcodeReader reader = owner;
                    if (paused) {
                        ((Logger2) reader.logger).logMessage(Level.FINER, "UnPause");
                        byte[] resumeSetting = params.resumeSetting;
                        if (resumeSetting.length != 1 || resumeSetting[0] != 0)
                            send(buildFrame((byte) -23, (byte) 0, new byte[0]));
                        paused = false;
                    }
                }
                String retval = "";
                byte[] receivedBytes = receive();
                if (!(receivedBytes == null)) {
                    // A frame shorter than 7 bytes, or one whose second byte is not -13, leaves
                    // retval empty, so nothing is queued.
                    if (receivedBytes.length < 7 || receivedBytes[1] != -13) {
                    } else {
                        // The barcode bytes start after the five header bytes and are decoded with
                        // the platform default charset.
                        byte[] barcodeBytes = CommonUtil.subArray(receivedBytes, 5, receivedBytes.length - 7);
                        retval = new String(barcodeBytes);
                    }
                }
                if (retval.length() > 0) {
                    ((Logger2) owner.logger).logMessage(Level.FINER, "Barcode: " + retval);
                    BarcodeReader target = owner;
                    BarcodeReader.enqueueSsi(target, new String(retval));
                }
            } while (!isStopped());
            pause();
            connection.close();
        } catch (final InternalException e) {
            // On any InternalException the port is closed and the error logged, and the thread
            // ends without pausing the scanner.
            connection.close();
            ((Logger2) owner.logger).logError(Level.SEVERE, e.getMessage(), (Throwable) e);
        }
    }

}
