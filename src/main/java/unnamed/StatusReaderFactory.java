package unnamed;

/**
 * Makes the status reader for a printer link.
 */
public final class StatusReaderFactory {
    private StatusReaderFactory() {
    }

    public static PrinterStatusReader create(PrinterConnection connection) {
        return new PrinterStatusReader(connection);
    }
}
