package unnamed;

import android.hardware.usb.UsbDevice;

import java.util.Map;

/** USB serial driver of the Prolific PL2303 converters; the ids are those of SortedIdTable.sortedIds. */
public final class SerialDriver extends UsbSerialDriver {
    public SerialDriver(UsbDevice device) {
        super(device);
    }

    public static Map<Integer, int[]> getSupportedDevices() {
        return supportedDevices(SortedIdTable.sortedIds);
    }
}
