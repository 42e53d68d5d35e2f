/*
 * Process-wide registry of FTDI USB devices. getDeviceCount rescans UsbManager's device list into
 * deviceInfos, getDeviceInfo indexes that snapshot, and openDevice opens a listed entry by name
 * and records it in devices. openDevice only searches the last scan, so callers scan first, as
 * FtdiHostSerialPort does. The manager's lock guards the info list, while devices has its own
 * lock, so findDevice does not wait for an open in progress.
 */
package unnamed;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;

/** Lists the attached FTDI (vendor 0x0403) USB devices and opens them. */
public final class FtdiDeviceManager {
    public static final int FTDI_VENDOR_ID = 0x0403;
    private static FtdiDeviceManager instance;

    public final UsbManager usbManager;
    public final ArrayList<FtdiDeviceInfo> deviceInfos = new ArrayList<>();
    /** The opened devices. */
    public final ArrayList<FtdiDevice> devices = new ArrayList<>();

    private FtdiDeviceManager(Context context) {
        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    /**
     * Builds the single instance from the application context on the first call. Every call throws
     * when the system gave no USB service.
     */
    public static synchronized FtdiDeviceManager getInstance(Context context) throws FtdiException {
        if (instance == null) {
            instance = new FtdiDeviceManager(context.getApplicationContext());
        }
        if (instance.usbManager == null) {
            throw new FtdiException("USB service not available");
        }
        return instance;
    }

    /** Lists the attached devices again and returns their number. */
    public synchronized int getDeviceCount(Context context) {
        // Clearing first means an index from an earlier scan may point at a different device after
        // this call.
        deviceInfos.clear();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            addDevice(device);
        }
        return deviceInfos.size();
    }

    /** Lists an attached device when it is an FTDI one. */
    public synchronized void addDevice(UsbDevice device) {
        // Null devices and other vendors are skipped, and a device name that is already listed is
        // not added twice.
        if (device == null || device.getVendorId() != FTDI_VENDOR_ID) {
            return;
        }
        for (FtdiDeviceInfo info : deviceInfos) {
            if (info.deviceName.equals(device.getDeviceName())) {
                return;
            }
        }
        // Product ids 0x6010/0x6011/0x6014 are the FT2232/FT4232/FT232H chips; others are treated as FT232R.
        int product = device.getProductId();
        // These four values are the only types assigned here. FtdiHostSerialPort.configureDevice
        // sends 0x0700, 0x0800 and 0x0900 to its 12 MHz divisor path for rates of at least 1200,
        // and 0x0600 to its 3 MHz path.
        int type = product == 0x6010 ? 0x0700 : product == 0x6011 ? 0x0800 : product == 0x6014 ? 0x0900 : 0x0600;
        deviceInfos.add(new FtdiDeviceInfo(device, type));
    }

    public synchronized FtdiDeviceInfo getDeviceInfo(int index) {
        // Throws IndexOutOfBoundsException for an index outside the last scan.
        return deviceInfos.get(index);
    }

    /** An opened device on this USB device, or null. */
    public FtdiDevice findDevice(UsbDevice device) {
        synchronized (devices) {
            for (FtdiDevice open : devices) {
                if (open.deviceInfo.deviceName.equals(device.getDeviceName())) {
                    return open;
                }
            }
        }
        return null;
    }

    /** Opens the listed device with this name: its first interface and bulk endpoints. */
    public synchronized FtdiDevice openDevice(Context context, String deviceName) throws FtdiException {
        for (FtdiDeviceInfo info : deviceInfos) {
            if (!info.deviceName.equals(deviceName)) {
                continue;
            }
            UsbDeviceConnection connection = usbManager.openDevice(info.device);
            if (connection == null) {
                throw new FtdiException("Cannot open " + deviceName);
            }
            UsbInterface usbInterface = info.device.getInterface(0);
            // Passing true lets Android detach a kernel driver that holds the interface.
            connection.claimInterface(usbInterface, true);
            UsbEndpoint in = null;
            UsbEndpoint out = null;
            // When several bulk endpoints share a direction, the last one found is kept.
            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(i);
                if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    continue;
                }
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    in = endpoint;
                } else {
                    out = endpoint;
                }
            }
            // Without both directions, the interface is released and the connection closed before
            // throwing.
            if (in == null || out == null) {
                connection.releaseInterface(usbInterface);
                connection.close();
                throw new FtdiException("No bulk endpoints on " + deviceName);
            }
            // The port index is always 1 here; FtdiHostSerialPort passes it as the index of its
            // control transfers.
            FtdiDevice opened = new FtdiDevice(info, connection, usbInterface, in, out, 1);
            synchronized (devices) {
                devices.add(opened);
            }
            return opened;
        }
        throw new FtdiException("No device " + deviceName);
    }
}
