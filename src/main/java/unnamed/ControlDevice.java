/*
 * Drives a CP210x USB-serial bridge through vendor control transfers on interface 0. open claims
 * the interface, picks the bulk endpoints, enables the bridge and sets its line settings, then
 * starts the reader and writer threads and, if either line is tracked, the poll task. The line
 * setters read the current line control word and rewrite only their own field; close undoes open.
 */
package unnamed;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

/**
 * Driver of the Silicon Labs CP210x converters (SortedCodeTable). Requests of type 0x41 (0xC1 to
 * read): 0x00 interface enable, 0x03 line control (bits 0-3 stop bits, 4-7 parity, 8-15 data
 * bits), 0x04 read line control, 0x07 modem handshake, 0x1E baud rate. The poll task (UsbPollTask)
 * follows the CTS (line1) and DSR (line2) lines while tracked.
 */
public final class ControlDevice extends UsbPrinterHandler {
    public final UsbInterface iface;
    public UsbEndpoint readEndpoint;
    public UsbEndpoint writeEndpoint;
    public boolean trackLine1;
    public boolean trackLine2;
    public boolean line1;
    public boolean line2;
    public UsbPollTask pollTask;

    public ControlDevice(UsbDevice device, UsbDeviceConnection connection) {
        super(connection);
        // Only the device's first interface is used.
        this.iface = device.getInterface(0);
    }

    @Override
    public boolean open() {
        // If the interface can't be claimed, nothing else is set up and the device stays marked as
        // not running.
        if (!this.connection.claimInterface(this.iface, true)) {
            this.running = false;
            return false;
        }
        for (int i = 0; i < this.iface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = this.iface.getEndpoint(i);
            // Type 2 with direction 128 is a bulk IN endpoint, used for reading, and direction 0 a
            // bulk OUT endpoint, used for writing; other endpoints are ignored.
            if (endpoint.getType() == 2 && endpoint.getDirection() == 128) {
                this.readEndpoint = endpoint;
            } else if (endpoint.getType() == 2 && endpoint.getDirection() == 0) {
                this.writeEndpoint = endpoint;
            }
        }
        // Any negative transfer result aborts open and releases the interface. The baud bytes use
        // setBaudRate's low-byte-first layout, and 0x0800 puts 8 in the data-bits field with
        // stop-bit and parity fields at 0, one stop bit and no parity.
        if (command(0x00, 1, null) < 0
                || command(0x1E, 0, new byte[]{(byte) 0x80, 0x25, 0, 0}) < 0
                || command(0x03, 0x0800, null) < 0
                || command(0x07, 0x0000, null) < 0) {
            this.connection.releaseInterface(this.iface);
            this.running = false;
            return false;
        }
        UsbStreamController readRequest = new UsbStreamController();
        readRequest.initialize(this.connection, this.readEndpoint);
        startReader();
        startWriter();
        this.writerThread.endpoint = this.writeEndpoint;
        this.readerThread.controller = readRequest;
        // trackLine1 and trackLine2 must be set before open; setting them later starts no poll
        // task.
        if (this.trackLine1 || this.trackLine2) {
            this.pollTask = new UsbPollTask(this);
            this.pollTask.start();
        }
        this.running = true;
        return true;
    }

    @Override
    public void close() {
        if (this.pollTask != null) {
            this.pollTask.stopThread();
            this.pollTask = null;
        }
        // Disables the interface before the reader and writer threads are stopped.
        command(0x00, 0, null);
        stopReader();
        stopWriter();
        this.connection.releaseInterface(this.iface);
        this.running = false;
    }

    @Override
    public void setBaudRate(int baudRate) {
        // Low byte first: 115200 (0x0001C200) is sent as 0x00, 0xC2, 0x01, 0x00. The transfer
        // result is not checked.
        command(0x1E, 0, new byte[]{(byte) (baudRate & 255), (byte) (baudRate >> 8 & 255), (byte) (baudRate >> 16 & 255), (byte) (baudRate >> 24 & 255)});
    }

    @Override
    public void setDataBits(int dataBits) {
        // Values outside 5..8 are ignored without any error.
        if (dataBits < 5 || dataBits > 8) {
            return;
        }
        // Read-modify-write: for 7, bits 8-15 of the current word become 0x07 while the stop-bit
        // and parity fields keep their values.
        command(0x03, (readLineControl() & ~0xFF00) | (dataBits << 8), null);
    }

    /** 1 one stop bit, 3 one and a half, 2 two. */
    @Override
    public void setStopBits(int stopBits) {
        int code;
        switch (stopBits) {
            case 1:
                code = 0;
                break;
            case 3:
                code = 1;
                break;
            case 2:
                code = 2;
                break;
            default:
                // Any other value leaves the line control unchanged.
                return;
        }
        command(0x03, (readLineControl() & ~0x000F) | code, null);
    }

    /** 0 none, 1 odd, 2 even, 3 mark, 4 space. */
    @Override
    public void setParityMode(int parityConfig) {
        if (parityConfig < 0 || parityConfig > 4) {
            return;
        }
        command(0x03, (readLineControl() & ~0x00F0) | (parityConfig << 4), null);
    }

    /**
     * Reads the two-byte line control word, low byte first; the transfer's result is not checked.
     */
    public int readLineControl() {
        byte[] data = new byte[2];
        this.connection.controlTransfer(0xC1, 0x04, 0, this.iface.getId(), data, 2, 0);
        return (data[0] & 0xFF) | ((data[1] & 0xFF) << 8);
    }

    public int command(int request, int value, byte[] data) {
        // Returns the controlTransfer result, the number of bytes moved or a negative value on
        // failure, which open uses to detect errors.
        return this.connection.controlTransfer(0x41, request, value, this.iface.getId(), data, data != null ? data.length : 0, 0);
    }
}
