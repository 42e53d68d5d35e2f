/*
 * One opened FTDI USB device, as FtdiDeviceManager.openDevice builds it. The constructor at once
 * starts a named thread that runs a UsbInputBuffer on the read endpoint. read, isOpen and close
 * share the device's lock. close stops that reader and releases the interface; afterwards isOpen
 * is false and read returns 0.
 */
package unnamed;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

/** An opened FTDI device: its USB connection, endpoints, port index and input reader. */
public final class FtdiDevice {
    public final FtdiDeviceInfo deviceInfo;
    public UsbDeviceConnection connection;
    public final UsbInterface usbInterface;
    public final UsbEndpoint readEndpoint;
    public final UsbEndpoint writeEndpoint;
    public final int portIndex;
    public UsbInputBuffer inputBuffer;
    /**
     * Bit flags; FtdiHostSerialPort.isCts clears the bit with value 2 here.
     */
    public int statusFlags;

    public FtdiDevice(FtdiDeviceInfo deviceInfo, UsbDeviceConnection connection, UsbInterface usbInterface,
                      UsbEndpoint readEndpoint, UsbEndpoint writeEndpoint, int portIndex) {
        this.deviceInfo = deviceInfo;
        this.connection = connection;
        this.usbInterface = usbInterface;
        this.readEndpoint = readEndpoint;
        this.writeEndpoint = writeEndpoint;
        this.portIndex = portIndex;
        this.inputBuffer = new UsbInputBuffer(connection, readEndpoint, deviceInfo);
        // The reader thread starts before the constructor returns, so the buffer may already hold
        // bytes when the caller first sees the device.
        new Thread(inputBuffer, "FtdiInput (" + deviceInfo.deviceName + ")").start();
    }

    public synchronized boolean isOpen() {
        return connection != null;
    }

    public synchronized int read(byte[] buffer) {
        return inputBuffer != null ? inputBuffer.read(buffer) : 0;
    }

    public synchronized void close() {
        if (inputBuffer != null) {
            inputBuffer.stopped = true;
            inputBuffer = null;
        }
        if (connection != null) {
            connection.releaseInterface(usbInterface);
            connection.close();
            connection = null;
        }
    }
}
