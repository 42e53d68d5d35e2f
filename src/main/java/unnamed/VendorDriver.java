package unnamed;

import android.hardware.usb.UsbDevice;

import java.util.Map;

/** USB serial driver of the FTDI converters (vendor requests); the ids are those of VendorSerialIds.ids. */
public final class VendorDriver extends UsbSerialDriver {
    public VendorDriver(UsbDevice device) {
        super(device);
    }

    public static Map<Integer, int[]> getSupportedDevices() {
        return supportedDevices(VendorSerialIds.ids);
    }
}
