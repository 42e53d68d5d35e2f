/*
 * Decodes one query row into the header fields of a document list entry. The constructor reads
 * each column through intOf, stringOf and dateOf, which fall back to a default, an empty string or
 * a freshly constructed CalendarDate when the column is absent or null. A query that returns fewer
 * columns therefore still yields a row. Any RuntimeException raised while decoding, such as text
 * that does not parse as a number, is rethrown as RecordDecodeException carrying the receipt id.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;

/** One row of the document list (PosRepository.queryReceipts): the header of a Receipt. */
public final class DocumentListRow {
    public int id;
    public int posId;
    public DocumentType type;
    /** Type the document is to be turned into (TargetDocType), null when none. */
    public DocumentType templateType;
    public String docNumber;
    public CalendarDate date;
    public CalendarDate creation;
    public int operatorId;
    public String operatorName;
    public int customerId;
    public String customerName;
    public String customerNip;
    public String description;
    public int itemCount;
    public int itemCountWithoutDrs;
    public Decimal totalGross;
    public boolean active;
    /** Sent to the server (it has an ExternalId). */
    public boolean online;
    public String externalId;
    /** Send status (PrinterStatus column). */
    public int syncStatus;
    /** Confirmations received from the server (PrinterNumber column). */
    public int sentCount;
    /** Document purpose (DocumentPurpose column). */
    public int viewMode;
    /** Status of a customer order: 0 waiting, 1 rejected, 2 confirmed, 3 in progress, 4 partly realized, 5 realized. */
    public int orderStatus;
    /** Preparation status of a document to complete (its complement: IN_PROGRESS, PREPARED, REJECTED), empty when none. */
    public String preparationStatus;
    public String orderedAt;
    public String relatedDocument;
    public boolean selected = false;

    public DocumentListRow(ValueMap row) throws RecordDecodeException {
        Integer receiptId = row.getInteger("ReceiptId");
        // ReceiptId is read before the try block so that the id is known when the exception is
        // built; a null id becomes 0.
        id = receiptId == null ? 0 : receiptId.intValue();
        try {
            posId = intOf(row, "PosId", 0);
            type = DocumentType.fromCode(intOf(row, "Type", 0));
            String target = stringOf(row, "TargetDocType");
            // TargetDocType is stored as text: empty means no target type, otherwise it is trimmed
            // and parsed, so " 12" gives fromCode(12).
            templateType = target.isEmpty() ? null : DocumentType.fromCode(Integer.parseInt(target.trim()));
            docNumber = stringOf(row, "DocNr");
            date = dateOf(row, "OperationDate");
            creation = dateOf(row, "Creation");
            operatorId = intOf(row, "OperatorId", 0);
            // The two name parts are joined with a space and trimmed, so a missing first name
            // leaves just the family name with no leading space.
            operatorName = (stringOf(row, "FirstName") + " " + stringOf(row, "FamilyName")).trim();
            customerId = intOf(row, "CustomerId", 0);
            customerName = stringOf(row, "CustomerName");
            customerNip = stringOf(row, "CustomerNip");
            description = stringOf(row, "Description");
            itemCount = intOf(row, "PosCount", 0);
            // Falls back to itemCount when PosCountWithoutDRS is absent or null.
            itemCountWithoutDrs = intOf(row, "PosCountWithoutDRS", itemCount);
            // The key is tested in upper case, as has() does; a missing or null total becomes
            // ZERO.
            BigDecimal gross = row.fields.containsKey("TOTALBRUTTO") ? row.getDecimal("TotalBrutto") : null;
            totalGross = gross == null ? MoneyConstants.ZERO : new Decimal(gross);
            // Defaults to 1, so a row without IsActive counts as active.
            active = intOf(row, "IsActive", 1) == 1;
            externalId = stringOf(row, "ExternalId");
            // online depends only on ExternalId being non-empty.
            online = !externalId.isEmpty();
            syncStatus = intOf(row, "PrinterStatus", 0);
            sentCount = intOf(row, "PrinterNumber", 0);
            String purpose = stringOf(row, "DocumentPurpose");
            // An empty DocumentPurpose gives 0; otherwise it is trimmed and parsed.
            viewMode = purpose.isEmpty() ? 0 : Integer.parseInt(purpose.trim());
            preparationStatus = stringOf(row, "Complement");
            orderStatus = statusOf(stringOf(row, "GastroKosStatus").trim());
            orderedAt = stringOf(row, "GastroOrderTime");
            relatedDocument = stringOf(row, "RelatedDocument");
        } catch (RuntimeException e) {
            throw new RecordDecodeException(id, e.getMessage(), e);
        }
    }

    /** The status is stored as a number or by its name (ProtoHelpers.getStatusName, e.g. NOTSENT); 0 when empty. */
    private static int statusOf(String status) {
        // An empty status gives 0 without trying any name.
        if (status.isEmpty()) {
            return 0;
        }
        // Status names for codes 1 to 8 are tried first: if getStatusName(3) equals the text, 3 is
        // returned. Text matching no name is parsed as a number, and a NumberFormatException from
        // that reaches the constructor's catch.
        for (int code = 1; code <= 8; code++) {
            if (ProtoHelpers.getStatusName(code).equals(status)) {
                return code;
            }
        }
        return Integer.parseInt(status);
    }

    private static boolean has(ValueMap row, String name) {
        // A column counts only when its upper-cased name is a key and its value is non-null.
        return row.fields.containsKey(name.toUpperCase()) && row.getValue(name) != null;
    }

    private static int intOf(ValueMap row, String name, int fallback) {
        if (!has(row, name)) {
            return fallback;
        }
        Integer value = row.getInteger(name);
        return value == null ? fallback : value.intValue();
    }

    private static String stringOf(ValueMap row, String name) {
        if (!has(row, name)) {
            return "";
        }
        String value = row.getString(name);
        return value == null ? "" : value;
    }

    private static CalendarDate dateOf(ValueMap row, String name) {
        CalendarDate result = new CalendarDate();
        if (has(row, name)) {
            Date value = row.getDate(name);
            if (value != null) {
                result.calendar.setTime(value);
            }
        }
        return result;
    }
}
