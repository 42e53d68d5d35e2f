/*
 * Drives a USB serial device through its CDC data interface and an optional control interface. The
 * constructor keeps the first interface of each class. open claims them, finds the bulk in and out
 * endpoints, sends the line coding, raises the control lines and starts the reader and writer
 * threads. Each setter edits the seven-byte line coding in place and resends it at once, and
 * values out of range are ignored. close lowers the control lines, stops the threads and releases
 * the interfaces.
 */
package unnamed;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

/**
 * Driver of CDC ACM devices (a data interface of class 10, usually with a control interface of
 * class 2). Class requests (type 0x21): 0x20 set line coding (7 bytes: baud rate, stop bits,
 * parity, data bits), 0x22 set control line state (DTR and RTS on).
 */
public final class CdcSerialDevice extends UsbPrinterHandler {
    public UsbInterface controlInterface;
    public UsbInterface dataInterface;
    public UsbEndpoint readEndpoint;
    public UsbEndpoint writeEndpoint;
    /** 9600 baud, 1 stop bit, no parity, 8 data bits. */
    public final byte[] lineCoding = {(byte) 0x80, 0x25, 0, 0, 0, 0, 8};

    public CdcSerialDevice(UsbDevice device, UsbDeviceConnection connection) {
        super(connection);
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface candidate = device.getInterface(i);
            // Only the first interface of each class is kept; later matches are ignored.
            if (candidate.getInterfaceClass() == 10 && this.dataInterface == null) {
                this.dataInterface = candidate;
            } else if (candidate.getInterfaceClass() == 2 && this.controlInterface == null) {
                this.controlInterface = candidate;
            }
        }
    }

    @Override
    public boolean open() {
        // Without a data interface, or if claiming it fails, open reports failure and marks the
        // device not running.
        if (this.dataInterface == null || !this.connection.claimInterface(this.dataInterface, true)) {
            this.running = false;
            return false;
        }
        if (this.controlInterface != null) {
            // A failed claim of the control interface does not stop the open.
            this.connection.claimInterface(this.controlInterface, true);
        }
        for (int i = 0; i < this.dataInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = this.dataInterface.getEndpoint(i);
            // Type 2 is a bulk endpoint; direction 128 is device-to-host (in) and 0 is
            // host-to-device (out). If several match, the last one found wins.
            if (endpoint.getType() == 2 && endpoint.getDirection() == 128) {
                this.readEndpoint = endpoint;
            } else if (endpoint.getType() == 2 && endpoint.getDirection() == 0) {
                this.writeEndpoint = endpoint;
            }
        }
        if (this.readEndpoint == null || this.writeEndpoint == null) {
            // Both claimed interfaces are released again, so a failed open leaves nothing held.
            this.connection.releaseInterface(this.dataInterface);
            if (this.controlInterface != null) {
                this.connection.releaseInterface(this.controlInterface);
            }
            this.running = false;
            return false;
        }
        sendLineCoding();
        // Value 0x0003 sets DTR (bit 0) and RTS (bit 1).
        classRequest(0x22, 0x0003, null);
        UsbStreamController readRequest = new UsbStreamController();
        readRequest.initialize(this.connection, this.readEndpoint);
        startReader();
        startWriter();
        this.writerThread.endpoint = this.writeEndpoint;
        this.readerThread.controller = readRequest;
        this.running = true;
        return true;
    }

    @Override
    public void close() {
        // Value 0 drops DTR and RTS before the threads are stopped.
        classRequest(0x22, 0x0000, null);
        stopReader();
        stopWriter();
        this.connection.releaseInterface(this.dataInterface);
        if (this.controlInterface != null) {
            this.connection.releaseInterface(this.controlInterface);
        }
        this.running = false;
    }

    @Override
    public void setBaudRate(int baudRate) {
        // The baud rate is stored little-endian in bytes 0 to 3; 9600 (0x2580) gives 0x80, 0x25,
        // 0, 0.
        this.lineCoding[0] = (byte) (baudRate & 255);
        this.lineCoding[1] = (byte) (baudRate >> 8 & 255);
        this.lineCoding[2] = (byte) (baudRate >> 16 & 255);
        this.lineCoding[3] = (byte) (baudRate >> 24 & 255);
        sendLineCoding();
    }

    @Override
    public void setDataBits(int dataBits) {
        // Data bits outside 5 to 8 are ignored and nothing is sent.
        if (dataBits < 5 || dataBits > 8) {
            return;
        }
        this.lineCoding[6] = (byte) dataBits;
        sendLineCoding();
    }

    /** 1 one stop bit, 3 one and a half, 2 two. */
    @Override
    public void setStopBits(int stopBits) {
        switch (stopBits) {
            case 1:
                this.lineCoding[4] = 0;
                break;
            case 3:
                this.lineCoding[4] = 1;
                break;
            case 2:
                this.lineCoding[4] = 2;
                break;
            default:
                return;
        }
        sendLineCoding();
    }

    /** 0 none, 1 odd, 2 even, 3 mark, 4 space. */
    @Override
    public void setParityMode(int parityConfig) {
        if (parityConfig < 0 || parityConfig > 4) {
            return;
        }
        this.lineCoding[5] = (byte) parityConfig;
        sendLineCoding();
    }

    public void sendLineCoding() {
        classRequest(0x20, 0, this.lineCoding);
    }

    public int classRequest(int request, int value, byte[] data) {
        // The interface number goes in the request's index field; without a control interface, 0
        // is used.
        int index = this.controlInterface != null ? this.controlInterface.getId() : 0;
        // A null buffer sends a zero-length transfer; the result is the number of bytes
        // transferred, or negative on failure.
        return this.connection.controlTransfer(0x21, request, value, index, data, data != null ? data.length : 0, 0);
    }
}
