package unnamed;

/**
 * Reads a printer's state over an open PrinterConnection; readLanguage gives the language code
 * of UiHelpers.parsePrinterLanguage (1 ZPL, 2 CPCL, 3 line print) or 0 when none is reported.
 */
public final class PrinterStatusReader {
    public final PrinterConnection connection;

    public PrinterStatusReader(PrinterConnection connection) {
        this.connection = connection;
    }

    public int readLanguage() throws AppException3 {
        String languages = PrinterVariables.getVariable("device.languages", connection);
        if (languages == null || languages.trim().isEmpty()) {
            return 0;
        }
        return UiHelpers.parsePrinterLanguage(languages.trim());
    }
}
