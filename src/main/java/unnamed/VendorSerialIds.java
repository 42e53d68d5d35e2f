package unnamed;

import java.util.Arrays;

/**
 * USB ids of the FTDI serial converters (vendor 0x0403): FT232AM/BM/R, FT2232, FT4232H, FT232H
 * and FT-X. The table of the app's original build is absent; these are the chips' own ids.
 */
public abstract class VendorSerialIds {
    public static final long[] ids = {
            DeviceIdTables.pack(0x0403, 0x6001),
            DeviceIdTables.pack(0x0403, 0x6010),
            DeviceIdTables.pack(0x0403, 0x6011),
            DeviceIdTables.pack(0x0403, 0x6014),
            DeviceIdTables.pack(0x0403, 0x6015)};

    static {
        Arrays.sort(ids);
    }
}
