package unnamed;

import android.hardware.usb.UsbDevice;

/**
 * How a USB device is named in the port settings.
 */
public final class UsbDeviceInfo {
    private UsbDeviceInfo() {
    }

    /** The device's name in the USB file system (e.g. "/dev/bus/usb/001/002"). */
    public static String identifier(UsbDevice device) {
        return device.getDeviceName();
    }
}
