/*
 * Serial-port variant that never opens a port: isOpen always reports false and checkOpen always
 * throws InternalException with the port-not-open string, so setRts, isCts and readIncoming always
 * throw. open probes the USB manager for supported serial converters and always throws, naming
 * either no device or the converters found. close stops commRunnable when one is set, and
 * clearBuffers empties inputQueue.
 */
package unnamed;

import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.Iterator;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.inventapp.R;

public final class UsbScanner extends SerialPortBase {

    public final TAppInvent app;

    public UsbScanner(TAppInvent tAppInvent) {
        this.app = tAppInvent;
    }

    @Override
    public final synchronized void setRts(boolean z) {
        checkOpen();
    }

    @Override
    public final void checkOpen() {
        try {
            synchronized (this) {
            }
            // Throws on every call; sneakyThrow passes the exception on unchanged.
            throw new InternalException(this.app.getString(R.string.error_usb_port_not_open));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final synchronized boolean isOpen() {
        return false;
    }

    @Override
    public final synchronized boolean isCts() {
        checkOpen();
        return false;
    }

    @Override
    public final synchronized void close() {
        // close skips checkOpen, so it never throws the port-not-open exception; a null
        // commRunnable is left alone.
        QueueDrainer queueDrainer = this.commRunnable;
        if (queueDrainer != null) {
            queueDrainer.stop();
        }
    }

    @Override
    public final synchronized void readIncoming() {
        checkOpen();
    }

    @Override
    public final synchronized void writeOutgoing() {
        isOpen();
    }

    @Override
    public final synchronized void clearBuffers() {
        // Queued bytes are drained into a list and copied into an array, leaving inputQueue empty.
        ArrayList arrayList = new ArrayList();
        this.inputQueue.drainTo(arrayList);
        int size = arrayList.size();
        byte[] bArr = new byte[size];
        for (int i = 0; i < size; i++) {
            bArr[i] = ((Byte) arrayList.get(i)).byteValue();
        }
        isOpen();
    }

    /**
     * Never returns normally. It either throws InternalException naming str (and the converters
     * found) or rethrows whatever the device probing threw.
     */
    @Override
    public final synchronized void open(String str, int i, int i2, int i3, int i4) {
        try {
            StringBuilder sb = new StringBuilder();
            UsbManager usbManager = (UsbManager) this.app.getSystemService("usb");
            // Without a USB service the builder stays empty and the not-found message is used.
            if (usbManager != null) {
                ServiceWrapper serviceWrapper = new ServiceWrapper(19);
                // The probe knows four driver families; each class lists the ids it drives.
                serviceWrapper.registerDevices(Ch34xDriver.class);
                serviceWrapper.registerDevices(SerialDriver.class);
                serviceWrapper.registerDevices(VendorDriver.class);
                serviceWrapper.registerDevices(UartDriver.class);
                Iterator iterator = new SerialCipher(10, serviceWrapper).openSupportedDevices(usbManager).iterator();
                // The converters found are named in the refusal; none has a driver here that
                // moves its bytes, so none is opened.
                while (iterator.hasNext()) {
                    sb.append(UsbDeviceInfo.identifier(((UsbSerialDriver) iterator.next()).device)).append(", ");
                }
            }
            String message;
            if (sb.length() == 0) {
                message = this.app.getString(R.string.error_usb_device_not_found, str);
            } else {
                // Each identifier is followed by ", ", so two deletes drop the trailing separator:
                // "A, B, " becomes "A, B".
                sb.deleteCharAt(sb.length() - 1);
                sb.deleteCharAt(sb.length() - 1);
                message = this.app.getString(R.string.error_usb_device_open_failed, str, sb.toString());
            }
            throw new InternalException(message);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
