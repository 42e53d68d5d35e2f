package unnamed;

/**
 * Document type of a Receipt row (column Type). {@code code} is the stored type code (see
 * DocumentUtils.documentTypeFromCode); {@code value} is the id the type choosers hand back
 * (1015 invoice, 1023 invoice correction), equal to the code for the other types.
 */
public enum DocumentType {
    dtUnknown(0),
    dtReceipt(1),
    dtDeliveryExternal(2),
    dtMP(3),
    dtReturnToSupplier(4),
    dtWZ(5),
    dtMW(6),
    dtReturnFromCustomer(7),
    dtInvoice(8, 1015),
    dtPW(9),
    dtRW(10),
    dtMMW(11),
    dtMMP(12),
    dtInvoiceCorrection(13, 1023),
    dtReturnToReceipt(14),
    dtReceiptAdvance(15),
    dtInvoiceFromReceipt(16),
    dtReceiptExternalRelease(17),
    dtFrozenReceipt(18),
    dtReturnablePackagingDRS(19),
    dtOrderFromCustomer(49),
    dtOrderExternal(50),
    dtFrozenInventory(155),
    dtInventData(156),
    dtInventory(157),
    dtTemplate(998),
    dtLocalEditCompletion(-2),
    dtLocation(-3);

    public final int code;
    public final int value;

    DocumentType(int code) {
        this(code, code);
    }

    DocumentType(int code, int value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public int getValue() {
        return value;
    }

    /** Type with this code, or with this chooser value; null when none has it. */
    public static DocumentType fromCode(int code) {
        for (DocumentType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        for (DocumentType type : values()) {
            if (type.value == code) {
                return type;
            }
        }
        return null;
    }

    /** Type with this chooser value, or with this code; null when none has it. */
    public static DocumentType fromValue(int value) {
        for (DocumentType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return fromCode(value);
    }
}
