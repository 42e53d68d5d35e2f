package unnamed;

import android.content.SharedPreferences;

import pl.com.galnolix.android.inventapp.main.TAppInvent;
import pl.com.galnolix.android.serialport.TSerialPortNative;

/**
 * One serial barcode reader: its protocol ("Standard" line reader or "SSI"), the port it is on
 * (link, opened from portSpec "Class:address|Speed: ...", the serial port preference's value), the read timeout, and for line
 * readers the control line handling with the byte sequences sent to activate and idle the reader.
 */
public final class ReaderConfig {
    public final String protocol;
    public final SerialPortBase link;
    public final String portSpec;
    public int timeout = 100;
    public boolean controlLineEnabled;
    public byte[] activeSequence = new byte[0];
    public byte[] idleSequence = new byte[0];
    /** SSI readers: the settings frames that resume and pause scanning. */
    public byte[] resumeSetting = new byte[0];
    public byte[] pauseSetting = new byte[0];

    public ReaderConfig(String protocol, SerialPortBase link, String portSpec) {
        this.protocol = protocol;
        this.link = link;
        this.portSpec = portSpec;
    }

    /**
     * The readers the settings name: BarcodeReader/DeviceType "Standard" or "SSI" with the port
     * BarcodeReader/Port. Any other device type (camera, keyboard "Spoof", a terminal's own
     * scanner) or no port gives none.
     */
    public static ReaderConfig[] fromPreferences(SharedPreferences preferences, TAppInvent app) {
        String protocol = preferences.getString("BarcodeReader/DeviceType", "");
        String portSpec = preferences.getString("BarcodeReader/Port", "");
        if (!(protocol.equals("Standard") || protocol.equals("SSI")) || portSpec.isEmpty()) {
            return new ReaderConfig[0];
        }
        SerialPortBase port = createPort(portSpec, app);
        if (port == null) {
            return new ReaderConfig[0];
        }
        return new ReaderConfig[]{new ReaderConfig(protocol, port, portSpec)};
    }

    /** The port implementation of the device class that the spec's port names, or null. */
    public static SerialPortBase createPort(String portSpec, TAppInvent app) {
        String port = ThreadUtil.token(ThreadUtil.token(portSpec, 0, "|,"), 0, ":").trim();
        switch (EnumCodeMappers.parseDeviceClass(port)) {
            case 1: {
                TSerialPortNative nativePort = new TSerialPortNative();
                nativePort.inventApp = app;
                return nativePort;
            }
            case 2:
                return new FtdiHostSerialPort(app);
            case 3:
                return new FtdiSerialPort(app);
            case 6:
                return new BluetoothSerialPort();
            case 7:
                return new UsbScanner(app);
            case 8:
                return new UsbSerialPort(app);
            default:
                return null;
        }
    }
}
