package unnamed;

/**
 * Where printed bitmaps are stored on a ZPL printer before the label format recalls them: the
 * graphic INVENTBITMAP.GRF on drive R that ZebraPrinter prints with ^XG and deletes with ~ID.
 */
public final class PrinterSettingsProvider {
    private PrinterSettingsProvider() {
    }

    public static PrinterFilePath current() {
        return new PrinterFilePath("R", "INVENTBITMAP", ".GRF");
    }
}
