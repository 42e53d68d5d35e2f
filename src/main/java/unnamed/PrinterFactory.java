package unnamed;

import android.app.Activity;

/**
 * Picks the printer driver by vendor type (UiHelpers.getVendorName: 1 HONEYWELL_RP2B, 2 GODEX_MX30,
 * 3 SUNMI, 4 ZEBRA, 5 PAX). Sunmi prints through the device's printer service, PAX through the
 * terminal services' printer IPC; the others speak the ZPL/CPCL/EZPL family handled by
 * ZebraPrinter over Bluetooth or TCP.
 */
public final class PrinterFactory {
    private PrinterFactory() {
    }

    public static PrinterDriver create(Activity activity, LabelJob labelJob) {
        return createDriver(activity, labelJob.printerType, labelJob.connectionType, labelJob.address);
    }

    public static PrinterDriver createDriver(Activity activity, int printerType, ConnectionType connectionType, String address) {
        switch (printerType) {
            case 3:
                return new MultiStateHolder(activity, connectionType);
            case 5:
                return new PrinterOwner(activity);
            default:
                return new ZebraPrinter(connectionType, address, 0.0d, 0.0d);
        }
    }
}
