package unnamed;

import android.hardware.usb.UsbDevice;

/** An attached FTDI device: its name, chip type (bcdDevice), bit mode, serial number index and last modem status. */
public final class FtdiDeviceInfo {
    public final UsbDevice device;
    public final String deviceName;
    public short deviceType;
    public int bitMode;
    public int serialNumberIndex;
    public volatile int modemStatus;

    public FtdiDeviceInfo(UsbDevice device, int deviceType) {
        this.device = device;
        this.deviceName = device.getDeviceName();
        this.deviceType = (short) deviceType;
    }
}
