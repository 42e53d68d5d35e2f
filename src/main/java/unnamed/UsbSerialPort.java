/*
 * Serial port over a USB device. open finds an attached supported device whose identifier matches
 * portName, opens it through UsbPrinterHandler, and sets baud rate, data bits, stop bits and
 * parity. It then has the handler's read callback push incoming bytes into inputQueue and starts a
 * thread that runs a QueueDrainer. writeOutgoing moves bytes from outputQueue into the handler's
 * write buffer. close stops that thread and closes the handler, and open calls close first, so
 * reopening replaces the earlier connection.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.R;

public final class UsbSerialPort extends SerialPortBase {
    public final TAppInvent app;
    /**
     * Null until open succeeds, and reset to null on every failure inside open, so checkOpen can
     * tell whether a handler exists.
     */
    public UsbPrinterHandler port1;
    /**
     * Runs commRunnable and is created only by a successful open.
     */
    public Thread readerThread = null;

    public UsbSerialPort(TAppInvent app) {
        this.app = app;
        port1 = null;
    }

    @Override
    public final void clearBuffers() {
    }

    @Override
    public final void setRts(boolean enabled) {
    }

    /**
     * Stops the drainer and waits at most 10 ms for its thread; an interrupt during that wait is
     * ignored. Errors from closing the handler are ignored too, and port1 is left as it is.
     */
    @Override
    public final void close() {
        if (commRunnable != null) {
            commRunnable.stop();
            try {
                readerThread.join(10L);
            } catch (InterruptedException e) {
            }
            commRunnable = null;
            readerThread = null;
        }
        if (port1 != null) {
            try {
                port1.close();
            } catch (Exception exception) {
            }
        }
    }

    @Override
    public final boolean isCts() {
        return false;
    }

    @Override
    public final synchronized void open(String portName, int baudRate, int dataBits, int stopBits, int parity)
            throws InternalException {
        // A previous drainer thread and handler are closed before the port is opened again.
        close();
        // Cleared after close so that a failed lookup below leaves no stale handler.
        port1 = null;
        UsbManager usbManager = (UsbManager) app.getSystemService("usb");
        UsbDevice usbDevice = null;
        if (usbManager != null) {
            // Takes the first device that the handler supports and whose identifier equals
            // portName; if none match, usbDevice stays null.
            Iterator iterator = usbManager.getDeviceList().values().iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                UsbDevice candidate = (UsbDevice) iterator.next();
                if (UsbPrinterHandler.isSupported(candidate) && UsbDeviceInfo.identifier(candidate).equals(portName)) {
                    usbDevice = candidate;
                    break;
                }
            } while (true);
        }
        // This also covers a missing UsbManager, because the device then stays null.
        if (usbDevice == null) {
            throw new InternalException(app.getString(R.string.error_usb_device_not_found, new Object[]{portName}));
        }
        try {
            // Without access, the system is asked for it, and its answer comes back as a broadcast
            // with this action.
            if (!usbManager.hasPermission(usbDevice)) {
                usbManager.requestPermission(usbDevice, PendingIntent.getBroadcast(app, 0, new Intent("com.android.example.USB_PERMISSION"), 0));
            }
            // create returns null when no handler fits the opened connection; that case and a
            // failed port1.open both end in the same "open failed" error.
            port1 = UsbPrinterHandler.create(usbDevice, usbManager.openDevice(usbDevice));
            if (port1 == null) {
                throw new InternalException((new StringBuilder()).append(app.getString(R.string.error_usb_port_open_failed)).append(" ").append(portName).toString());
            }
            if (!port1.open()) {
                throw new InternalException((new StringBuilder()).append(app.getString(R.string.error_usb_port_open_failed)).append(" ").append(portName).toString());
            }
            // The baud rate argument is an index that EnumCodeMappers turns into the actual rate.
            port1.setBaudRate(EnumCodeMappers.baudRateFromIndex(baudRate));
            // map the setting ordinals to the driver's values
            UsbPrinterHandler dataBitsHandler = port1;
            // Ordinal 0 gives 5, 1 gives 6, 2 gives 7, and any other value gives 8.
            int dataBitsIndex = StringUtil.ordinalOf(dataBits);
            int dataBitsValue;
            if (dataBitsIndex != 0) {
                switch (dataBitsIndex) {
                    default:
                        dataBitsValue = 8;
                        break;
                    case 1:
                        dataBitsValue = 6;
                        break;
                    case 2:
                        dataBitsValue = 7;
                        break;
                }
            } else {
                dataBitsValue = 5;
            }
            dataBitsHandler.setDataBits(dataBitsValue);
            UsbPrinterHandler stopBitsHandler = port1;
            // Ordinal 0 gives 1, 1 gives 3, 2 gives 2, and any other value falls back to 1.
            int stopBitsIndex = StringUtil.ordinalOf(stopBits);
            int stopBitsValue;
            if (stopBitsIndex != 0) {
                if (stopBitsIndex != 1) {
                    if (stopBitsIndex != 2) {
                        stopBitsValue = 1;
                    } else {
                        stopBitsValue = 2;
                    }
                } else {
                    stopBitsValue = 3;
                }
            } else {
                stopBitsValue = 1;
            }
            stopBitsHandler.setStopBits(stopBitsValue);
            UsbPrinterHandler parityHandler = port1;
            // Ordinal 0 gives 2, 1 gives 3, 2 gives 0, 3 gives 1, 4 gives 4, and any other value
            // gives 0.
            int parityIndex = StringUtil.ordinalOf(parity);
            int parityValue;
            if (parityIndex == 0) {
                parityValue = 2;
            } else
            if (parityIndex == 1) {
                parityValue = 3;
            } else
            if (parityIndex == 2) {
                parityValue = 0;
            } else
            if (parityIndex == 3) {
                parityValue = 1;
            } else
            if (parityIndex != 4) {
                parityValue = 0;
            } else {
                parityValue = 4;
            }
            parityHandler.setParityMode(parityValue);
            UsbPrinterHandler handler = port1;
            // Each received byte is boxed and offered to inputQueue one at a time, so readIncoming
            // has nothing to do.
            UsbReadCallback appBridge = data -> { for (byte b : data) inputQueue.offer(b); };
            ReaderThread reader = handler.readerThread;
            if (reader != null) {
                reader.callback = appBridge;
                // Sets up the first asynchronous read of up to 16384 bytes; this happens only when
                // the handler has a reader thread.
                handler.readerThread.controller.queue(handler.pendingQueue.readBuffer(), 16384);
            }
            // The drainer thread is named after the port; close stops it through commRunnable.
            commRunnable = new QueueDrainer(this);
            readerThread = new Thread(commRunnable, (new StringBuilder()).append("TSerialPortUSBSerial (").append(portName).append(")").toString());
            readerThread.start();
            return;
        } catch (Exception exception) {
            port1 = null;
            throw new InternalException((new StringBuilder()).append(app.getString(R.string.error_usb_port_open_failed)).append(" ").append(portName).toString(), exception);
        }
    }

    @Override
    public final void readIncoming() {
    }

    @Override
    public final void writeOutgoing() {
        // Takes every byte queued so far in a single drainTo and copies it into an array.
        ArrayList pending = new ArrayList();
        outputQueue.drainTo(pending);
        try {
            int size = pending.size();
            byte[] bytes = new byte[size];
            for (int index = 0; index < size; index++) {
                bytes[index] = ((Byte) pending.get(index)).byteValue();
            }

            if (port1 != null && size > 0) {
                // Bytes are appended to the handler's buffer under its monitor, and notify wakes a
                // thread waiting on that buffer to send them.
                ByteQueue holder = port1.pendingQueue.target;
                synchronized (holder) {
                    if (size != 0) {
                        holder.buffer.write(bytes, 0, size);
                        holder.notify();
                    }
                }
            }
        } catch (Exception exception) {
        }
    }

    @Override
    public final void checkOpen() throws InternalException {
        // The port counts as open only while a handler exists and its running flag is set.
        if (port1 == null || !port1.running) {
            throw new InternalException((new StringBuilder()).append("Port USB nie jest otwarty.").toString());
        } else {
            return;
        }
    }
}
