/*
 * Reports a printer's language count. Mode 0 returns the stored value as is; any other mode
 * queries the device.languages variable while the stored count is 0, parses it and keeps the
 * result in languageCount.
 */
package unnamed;

public final class PrinterLanguageCounter extends ForwardingSource {
    public final int mode;

    public int languageCount;

    public PrinterLanguageCounter(PrinterConnection printerConnection, int mode) {
        super(printerConnection);
        this.mode = mode;
    }

    @Override
    public final int getLanguageCount() {
        switch (this.mode) {
            case 0:
                return this.languageCount;
            default:
                try {
                    PrinterConnection connection = (PrinterConnection) this.delegate;
                    int i = this.languageCount;
                    if (i == 0) {
                        i = UiHelpers.parsePrinterLanguage(PrinterVariables.getVariable("device.languages", connection));
                    }
                    this.languageCount = i;
                } catch (Exception e) {
                    this.languageCount = 1;
                }
                return this.languageCount;
        }
    }
}
