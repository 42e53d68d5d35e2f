package unnamed;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Reads an FTDI device's bulk IN endpoint on its own thread. Each packet starts with two modem
 * status bytes; the first is kept in the device info, the rest is data.
 */
public final class UsbInputBuffer implements Runnable {
    public final UsbDeviceConnection connection;
    public final UsbEndpoint endpoint;
    public final FtdiDeviceInfo deviceInfo;
    public final LinkedBlockingQueue<Byte> data = new LinkedBlockingQueue<>();
    public volatile boolean stopped;

    public UsbInputBuffer(UsbDeviceConnection connection, UsbEndpoint endpoint, FtdiDeviceInfo deviceInfo) {
        this.connection = connection;
        this.endpoint = endpoint;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {
        int packetSize = endpoint.getMaxPacketSize();
        byte[] packet = new byte[packetSize];
        while (!stopped) {
            int read = connection.bulkTransfer(endpoint, packet, packetSize, 100);
            if (read >= 2) {
                deviceInfo.modemStatus = packet[0] & 255;
                for (int i = 2; i < read; i++) {
                    data.add(packet[i]);
                }
            }
        }
    }

    public int available() {
        return data.size();
    }

    /** Takes up to buffer.length bytes; returns how many were taken. */
    public int read(byte[] buffer) {
        int count = 0;
        Byte value;
        while (count < buffer.length && (value = data.poll()) != null) {
            buffer[count++] = value;
        }
        return count;
    }
}
