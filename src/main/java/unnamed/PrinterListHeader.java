package unnamed;

/**
 * A section title in a device list (e.g. "Bluetooth", "USB"); it is not a device and can't be
 * picked.
 */
public final class PrinterListHeader extends PrinterInfo {
    public PrinterListHeader(String title) {
        super(0, "", title);
    }
}
