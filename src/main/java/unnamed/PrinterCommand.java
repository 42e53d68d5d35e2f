package unnamed;

// enum representing the various commands and types of content
// that can be sent to the printer.
public enum PrinterCommand {
    /**
     * PRN_NONE is declared first, so its ordinal is 0.
     */
    PRN_NONE,
    PRN_TEXT,
    PRN_CUT,
    PRN_FEED,
    PRN_IMG,
    PRN_INFO,
}
