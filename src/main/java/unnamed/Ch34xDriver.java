package unnamed;

import android.hardware.usb.UsbDevice;

import java.util.Map;

/** USB serial driver of the WCH CH34x converters; the ids are those of SortedLongConstants.values. */
public final class Ch34xDriver extends UsbSerialDriver {
    public Ch34xDriver(UsbDevice device) {
        super(device);
    }

    public static Map<Integer, int[]> getSupportedDevices() {
        return supportedDevices(SortedLongConstants.values);
    }
}
