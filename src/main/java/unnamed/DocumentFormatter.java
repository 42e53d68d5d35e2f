package unnamed;

/** One-line description of a document for the log: type, number, id, lines and edit mode. */
public final class DocumentFormatter {
    private DocumentFormatter() {
    }

    public static String describe(Document document, DocumentInfo state) {
        if (document == null) {
            return "[no document]";
        }
        StringBuilder sb = new StringBuilder();
        sb.append('[').append(document.documentType).append(' ').append(document.docNumber)
                .append(" id=").append(document.receiptId)
                .append(" lines=").append(document.itemCount());
        if (state != null) {
            sb.append(" mode=").append(state.mode);
        }
        return sb.append(']').toString();
    }
}
