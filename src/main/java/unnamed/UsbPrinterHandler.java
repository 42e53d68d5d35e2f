/*
 * Base type for USB serial drivers that own a device connection, a pending data queue and optional
 * reader and writer threads. create picks a concrete driver by checking the device's vendor and
 * product ids against four id tables in a fixed order, then by looking for an interface of class
 * 10. isSupported repeats the same checks and only answers whether one would match. Subclasses
 * supply open, close and the line settings, while the start and stop methods manage the worker
 * threads, each built with this handler.
 */
package unnamed;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

public abstract class UsbPrinterHandler {
    public final UsbDeviceConnection connection;
    public final SerialBuffer pendingQueue;
    public ReaderThread readerThread;
    public UsbBulkWriter writerThread;
    public boolean running;

    public UsbPrinterHandler(final UsbDeviceConnection connection) {
        this.connection = connection;
        this.pendingQueue = new SerialBuffer();
    }

    public abstract boolean open();

    public abstract void close();

    public abstract void setBaudRate(final int baudRate);

    public abstract void setDataBits(final int dataBits);

    public abstract void setStopBits(final int stopBits);

    public abstract void setParityMode(final int parityConfig);

    public static UsbPrinterHandler create(final UsbDevice device, final UsbDeviceConnection connection) {
        final int vendorId = device.getVendorId();
        final int productId = device.getProductId();
        // Order matters: a device listed in more than one table gets the driver of the first table
        // that lists it.
        if (DeviceIdTables.contains(VendorSerialIds.ids, vendorId, productId)) {
            return new VendorSerialDevice(device, connection);
        }
        if (DeviceIdTables.contains(SortedCodeTable.codes, vendorId, productId)) {
            return new ControlDevice(device, connection);
        }
        if (DeviceIdTables.contains(SortedIdTable.sortedIds, vendorId, productId)) {
            return new UsbSerialPortDriver(device, connection);
        }
        if (DeviceIdTables.contains(SortedLongConstants.values, vendorId, productId)) {
            // Devices from the fourth table use the connection-only constructor, and interface 0
            // is set directly instead of being chosen by the driver.
            final UsbSerialPortDriver serialPortDriver = new UsbSerialPortDriver(connection);
            serialPortDriver.usbInterface = device.getInterface(0);
            return serialPortDriver;
        }
        // fall back to any device exposing a CDC data interface (class 10)
        for (int i = 0; i <= device.getInterfaceCount() - 1; ++i) {
            final UsbInterface anInterface = device.getInterface(i);
            final int interfaceClass = anInterface.getInterfaceClass();
            if (interfaceClass == 10) {
                return new CdcSerialDevice(device, connection);
            }
        }
        // A device that matches nothing yields null; isSupported returns false for exactly the
        // same devices.
        return null;
    }

    public static boolean isSupported(final UsbDevice device) {
        final int vendorId = device.getVendorId();
        final int productId = device.getProductId();
        if (DeviceIdTables.contains(VendorSerialIds.ids, vendorId, productId)) {
            return true;
        }
        if (DeviceIdTables.contains(SortedCodeTable.codes, vendorId, productId)) {
            return true;
        }
        if (DeviceIdTables.contains(SortedIdTable.sortedIds, vendorId, productId)) {
            return true;
        }
        if (DeviceIdTables.contains(SortedLongConstants.values, vendorId, productId)) {
            return true;
        }
        for (int i = 0; i <= device.getInterfaceCount() - 1; ++i) {
            final UsbInterface anInterface = device.getInterface(i);
            final int interfaceClass = anInterface.getInterfaceClass();
            if (interfaceClass == 10) {
                return true;
            }
        }
        return false;
    }

    public final void stopReader() {
        if (this.readerThread != null) {
            // The reference is cleared after stopThread, so a later startReader creates a new
            // thread rather than reusing this one.
            this.readerThread.stopThread();
            this.readerThread = null;
        }
    }

    public final void stopWriter() {
        if (this.writerThread != null) {
            this.writerThread.stopThread();
            this.writerThread = null;
        }
    }

    public final void startReader() {
        if (this.readerThread == null) {
            (this.readerThread = new ReaderThread(this)).start();
            // Spins until the new thread reports alive, so the reader is running when this
            // returns; calling again while a reader is set does nothing.
            while (!this.readerThread.isAlive()) {
            }
        }
    }

    public final void startWriter() {
        if (this.writerThread == null) {
            (this.writerThread = new UsbBulkWriter(this)).start();
            // Same busy wait as for the reader, so the writer thread is alive before the method
            // returns.
            while (!this.writerThread.isAlive()) {
            }
        }
    }
}
