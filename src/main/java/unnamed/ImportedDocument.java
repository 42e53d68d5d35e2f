package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;

/** A document as read from the server before it becomes a Document (see Document.fromImportedDocument). */
public final class ImportedDocument {
    public int typeCode;
    public int extTypeCode;
    public int externalId;
    public int storeExternalId;
    public int operatorExternalId;
    public int customerExternalId;
    public int targetTypeCode;
    public int active = 1;
    public int sequenceNumber;
    public String docNumber = "";
    public String infoText = "";
    public String infoExtra = "";
    public Decimal percentValue = MoneyConstants.ZERO;
    public CalendarDate creationDate = new CalendarDate();
    public CalendarDate realizationDate = new CalendarDate();
    /** ImportedAttribute by attribute number. */
    public final SparseArray attributes = new SparseArray();
    /** ImportedItem entries. */
    public final ArrayList items = new ArrayList();
    /** ImportedRelation entries. */
    public final ArrayList relations = new ArrayList();
    /**
     * The document as the server sent it (InvoiceDocument): its texts become the attributes by
     * meaning, its positions the items (texts of a position become its comments), its uuid links
     * the relations; UZID names the operator and MAGID the store.
     */
    public static ImportedDocument of(InvoiceDocument source) {
        ImportedDocument imported = new ImportedDocument();
        imported.typeCode = source.documentTypeId;
        imported.externalId = source.documentId;
        imported.docNumber = source.documentNumber;
        imported.customerExternalId = source.controlId;
        imported.storeExternalId = source.warehouseId;
        imported.operatorExternalId = source.taxFlag;
        imported.active = source.activeFlag;
        imported.targetTypeCode = source.documentKind;
        // The price modes, third field of inventInfo as the export reads it back (CenySpBrutto, CenyZakBrutto).
        imported.infoText = String.valueOf(source.priceSpBrutto);
        imported.infoExtra = String.valueOf(source.priceZakBrutto);
        if (source.discountPercent != null) {
            imported.percentValue = source.discountPercent;
        }
        if (source.dateTime != null) {
            imported.creationDate = source.dateTime;
        }
        CalendarDate realization = source.documentDate != null ? source.documentDate : source.dateTime;
        if (realization != null) {
            imported.realizationDate = realization;
        }
        for (int i = 0; i < source.textItems.size(); i++) {
            MessageEntry entry = (MessageEntry) source.textItems.valueAt(i);
            imported.attributes.put(entry.meaning, new ImportedAttribute(entry.meaning, entry.text));
        }
        for (Object o : source.positions) {
            OrderItemRow row = (OrderItemRow) o;
            ImportedItem item = new ImportedItem();
            item.productId = row.towId;
            item.uuid = row.uuid;
            item.lineNumber = row.order;
            item.inputMethod = row.method;
            Decimal plus = row.plusQuantity != null ? row.plusQuantity : MoneyConstants.ZERO;
            Decimal minus = row.minusQuantity != null ? row.minusQuantity : MoneyConstants.ZERO;
            item.amount = plus.isZero() ? minus : plus;
            if (row.priceBeforeDiscount != null) {
                item.netPrice = row.priceBeforeDiscount;
            }
            if (row.priceAfterDiscount != null) {
                item.grossPrice = row.priceAfterDiscount;
            }
            if (row.discountPercent != null) {
                item.discount = row.discountPercent;
            }
            for (Object t : row.items) {
                ValueText text = (ValueText) t;
                item.comments.add(new ImportedComment(text.meaning, text.text));
            }
            imported.items.add(item);
        }
        for (Object o : source.relations) {
            UuidBinding binding = (UuidBinding) o;
            imported.relations.add(new ImportedRelation(binding.sourceUuid, binding.destUuid));
        }
        return imported;
    }
}
