package unnamed;

import android.hardware.usb.UsbDevice;

import java.util.Map;

/** USB serial driver of the Silicon Labs CP210x USB to UART bridges; the ids are those of SortedCodeTable.codes. */
public final class UartDriver extends UsbSerialDriver {
    public UartDriver(UsbDevice device) {
        super(device);
    }

    public static Map<Integer, int[]> getSupportedDevices() {
        return supportedDevices(SortedCodeTable.codes);
    }
}
