package unnamed;

import android.hardware.usb.UsbDevice;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A driver of one family of USB serial converters, as the device probe (ServiceWrapper kind 19,
 * SerialCipher.openSupportedDevices) uses it: each driver class has a static getSupportedDevices
 * (vendor id to its product ids) and a constructor taking the UsbDevice found.
 */
public abstract class UsbSerialDriver {
    public final UsbDevice device;

    public UsbSerialDriver(UsbDevice device) {
        this.device = device;
    }

    /** Vendor id to product ids, from a table of packed (vendor, product) ids (DeviceIdTables). */
    public static Map<Integer, int[]> supportedDevices(long[] table) {
        LinkedHashMap<Integer, int[]> result = new LinkedHashMap<>();
        for (long packed : table) {
            Integer vendorId = (int) (packed >>> 32);
            int productId = (int) packed;
            int[] products = result.get(vendorId);
            if (products == null) {
                products = new int[] {productId};
            } else {
                int[] grown = new int[products.length + 1];
                System.arraycopy(products, 0, grown, 0, products.length);
                grown[products.length] = productId;
                products = grown;
            }
            result.put(vendorId, products);
        }
        return result;
    }
}
