package unnamed;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

/**
 * Driver of the FTDI serial converters (VendorSerialIds). Vendor requests (type 0x40): 0 reset,
 * 1 modem control, 2 flow control, 3 baud rate, 4 data format (bits 0-7 data bits, 8-10 parity,
 * 11-13 stop bits). Every 64-byte packet read starts with two modem-status bytes.
 */
public final class VendorSerialDevice extends UsbPrinterHandler {
    public final UsbInterface usbInterface;
    public UsbEndpoint readEndpoint;
    public UsbEndpoint writeEndpoint;
    /** The data format last sent: 8 data bits, no parity, 1 stop bit at first. */
    public int dataFormat = 8;

    public VendorSerialDevice(UsbDevice device, UsbDeviceConnection connection) {
        super(connection);
        this.usbInterface = device.getInterface(0);
    }

    @Override
    public boolean open() {
        if (!this.connection.claimInterface(this.usbInterface, true)) {
            this.running = false;
            return false;
        }
        for (int i = 0; i < this.usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = this.usbInterface.getEndpoint(i);
            if (endpoint.getType() == 2 && endpoint.getDirection() == 128) {
                this.readEndpoint = endpoint;
            } else if (endpoint.getType() == 2 && endpoint.getDirection() == 0) {
                this.writeEndpoint = endpoint;
            }
        }
        if (request(0, 0, 0) < 0
                || request(3, 0x4138, 0) < 0
                || request(4, this.dataFormat, 0) < 0
                || request(2, 0, 0) < 0
                || request(1, 0x0303, 0) < 0) {
            this.connection.releaseInterface(this.usbInterface);
            this.running = false;
            return false;
        }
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
        request(1, 0x0300, 0);
        stopReader();
        stopWriter();
        this.connection.releaseInterface(this.usbInterface);
        this.running = false;
    }

    /** The divisor of the 48 MHz clock with its eighths, as FT232B/R and later chips take it. */
    @Override
    public void setBaudRate(int baudRate) {
        int divisor3 = (48000000 + baudRate) / (2 * baudRate);
        int[] fraction = {0, 3, 2, 4, 1, 5, 6, 7};
        int divisor = (divisor3 >> 3) | (fraction[divisor3 & 7] << 14);
        if (divisor == 1) {
            divisor = 0;
        } else if (divisor == 0x4001) {
            divisor = 1;
        }
        request(3, divisor & 0xFFFF, divisor >> 16);
    }

    @Override
    public void setDataBits(int dataBits) {
        if (dataBits < 5 || dataBits > 8) {
            return;
        }
        this.dataFormat = (this.dataFormat & ~0xFF) | dataBits;
        request(4, this.dataFormat, 0);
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
                return;
        }
        this.dataFormat = (this.dataFormat & ~(7 << 11)) | (code << 11);
        request(4, this.dataFormat, 0);
    }

    /** 0 none, 1 odd, 2 even, 3 mark, 4 space. */
    @Override
    public void setParityMode(int parityConfig) {
        if (parityConfig < 0 || parityConfig > 4) {
            return;
        }
        this.dataFormat = (this.dataFormat & ~(7 << 8)) | (parityConfig << 8);
        request(4, this.dataFormat, 0);
    }

    public int request(int request, int value, int index) {
        return this.connection.controlTransfer(0x40, request, value, index, null, 0, 0);
    }

    /** The data of a read without the two status bytes in front of each 64-byte packet. */
    public static byte[] stripStatusBytes(byte[] data) {
        int packets = (data.length + 63) / 64;
        int length = data.length - packets * 2;
        if (length <= 0) {
            return new byte[0];
        }
        byte[] result = new byte[length];
        int target = 0;
        for (int start = 0; start < data.length; start += 64) {
            int count = Math.min(64, data.length - start) - 2;
            if (count > 0) {
                System.arraycopy(data, start + 2, result, target, count);
                target += count;
            }
        }
        return result;
    }
}
