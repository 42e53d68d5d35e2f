package unnamed;

/**
 * The number format of one document type and subtype (Config group "DocFormatNumber", see
 * PosRepository.formatIndexedName); id is that parameter name.
 */
public final class DocumentNumberFormat {
    public final DocumentType docType;
    public final int subType;
    public String pattern;
    public final String id;

    public DocumentNumberFormat(DocumentType docType, int subType, String pattern) {
        this.docType = docType;
        this.subType = subType;
        this.pattern = pattern;
        this.id = PosRepository.formatIndexedName(docType, subType);
    }
}
