package unnamed;

/** How documents imported from the server are read, by type. */
public final class DocumentTypes {
    private DocumentTypes() {
    }

    public static DocumentType byCode(int code) {
        return DocumentType.fromCode(code);
    }

    /** Purchase documents from suppliers carry net prices. */
    public static boolean usesNetPrice(DocumentType type) {
        return type == DocumentType.dtDeliveryExternal || type == DocumentType.dtOrderExternal
                || type == DocumentType.dtReturnToSupplier || type == DocumentType.dtPW || type == DocumentType.dtMP;
    }

    /** Templates and inventory data keep their import info in inventInfo (";;" + text). */
    public static boolean usesTemplateInfo(DocumentType type) {
        return type == DocumentType.dtTemplate || type == DocumentType.dtInventData || type == DocumentType.dtLocalEditCompletion;
    }
}
