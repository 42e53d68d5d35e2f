package unnamed;

/**
 * One scanned or typed code to be looked up and added to the current document. {@code id} is the
 * view model's counter value when the request was made; a request whose id is older than the
 * last auto-save is dropped.
 */
public final class DocumentRequest {
    public final long id;
    public final EditSource source;
    /** The code as scanned. */
    public final String barcode;
    /** The code to look up. */
    public final String code;
    public final String rawCode;
    /** The code as shown to the user. */
    public final String name;
    /** Scanner result of a camera scan (its format info); null for typed codes. */
    public final MultiRoleHandler handler;
    /** True when weighted barcodes are to be cut to the product code. */
    public final boolean byBarcode;
    public final TaskCallback callback;
    /** The barcode format the code matched in its lookup (its value is a quantity or a price); null for none. */
    public BarcodeFormat format;

    public DocumentRequest(long id, EditSource source, String barcode, String code, String rawCode, String name,
            MultiRoleHandler handler, boolean byBarcode, TaskCallback callback) {
        this.id = id;
        this.source = source;
        this.barcode = barcode;
        this.code = code;
        this.rawCode = rawCode;
        this.name = name;
        this.handler = handler;
        this.byBarcode = byBarcode;
        this.callback = callback;
    }
}
