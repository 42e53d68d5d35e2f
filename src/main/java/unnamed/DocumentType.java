package unnamed;

/**
 * Document type of a Receipt row (column Type). {@code code} is the stored type code (see
 * DocumentUtils.documentTypeFromCode); {@code value} is the id the realize chooser hands back
 * (DocumentViewDialog: 1015 invoice, 1023 invoice correction), equal to the code for the other types.
 */
public enum DocumentType {
    // The order of the constants is part of the type: DocumentUtils (getTitleResId, getTypeName,
    // getDescriptionResId), DocumentNumber, DocumentExporter and MenuMainFragment switch on the
    // ordinal (13 customer order, 14 template, 18 external delivery, 21 return to supplier,
    // 22 external order, 23 WZ, 25 RW, 27 MW, 29 MP, 30 PW, 31 MMW, 32 MMP, 33 return from
    // customer, 34 inventory, 37 inventory data, 41 location, 42 local edit completion). The
    // dtOrdinalNN constants only keep those places; no document has them (their codes are never
    // stored).
    dtUnknown(0),
    dtReceipt(1),
    dtInvoice(8, 1015),
    dtInvoiceCorrection(13, 1023),
    dtReturnToReceipt(14),
    dtReceiptAdvance(15),
    dtInvoiceFromReceipt(16),
    dtReceiptExternalRelease(17),
    dtFrozenReceipt(18),
    dtReturnablePackagingDRS(19),
    dtFrozenInventory(155),
    dtOrdinal11(-1011),
    dtOrdinal12(-1012),
    dtOrderFromCustomer(49),
    dtTemplate(998),
    dtOrdinal15(-1015),
    dtOrdinal16(-1016),
    dtOrdinal17(-1017),
    dtDeliveryExternal(2),
    dtOrdinal19(-1019),
    dtOrdinal20(-1020),
    dtReturnToSupplier(4),
    dtOrderExternal(50),
    dtWZ(5),
    dtOrdinal24(-1024),
    dtRW(10),
    dtOrdinal26(-1026),
    dtMW(6),
    dtOrdinal28(-1028),
    dtMP(3),
    dtPW(9),
    dtMMW(11),
    dtMMP(12),
    dtReturnFromCustomer(7),
    dtInventory(157),
    dtOrdinal35(-1035),
    dtOrdinal36(-1036),
    dtInventData(156),
    dtOrdinal38(-1038),
    dtOrdinal39(-1039),
    dtOrdinal40(-1040),
    dtLocation(-3),
    dtLocalEditCompletion(-2);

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

    /** Type DocumentExporter sends under this server code (the filter's and navigator's type choices); null when none. */
    public static DocumentType fromExportCode(int code) {
        switch (code) {
            case 33: return dtOrderFromCustomer;
            case 1001: return dtDeliveryExternal;
            case 1010: return dtReturnToSupplier;
            case 1012: return dtOrderExternal;
            case 1015: return dtWZ;
            case 1020: return dtPW;
            case 1021: return dtRW;
            case 1023: return dtMW;
            case 1028: return dtMMW;
            case 1029: return dtMMP;
            case 1031: return dtReturnFromCustomer;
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
