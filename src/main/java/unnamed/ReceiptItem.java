/*
 * Holds one receipt item and converts it to and from ValueMap records. One constructor takes ids
 * and a field type directly. The other reads Type, Ordinal and ItemIndex from a ValueMap and
 * resolves Type to a ReceiptItemField. columnTypes gives the record columns, and toRecords writes
 * the item out as one record per line of its text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class ReceiptItem implements Cloneable {
    public int posId;
    public int receiptId;
    public int receiptItemId;

    public ReceiptItem(
        final int posId,
        final int receiptId,
        final int receiptItemId,
        final ReceiptItemField type,
        final String itemIndex
    ) {
        this.posId = posId;
        this.receiptId = receiptId;
        this.receiptItemId = receiptItemId;
        this.field = type;
        // Unknown takes the code cached on the enum constant; a known field stores 0 and writes
        // its own code later.
        this.unknownCode = type == ReceiptItemField.Unknown ? type.cachedIndex : 0;
        this.ordinal = 0;
        this.itemIndex = itemIndex;
    }

    public ReceiptItem(
        final int id,
        ValueMap vm
    ) {
        super();
        this.posId = 0;
        this.receiptId = 0;
        this.receiptItemId = id;

        int integer = vm.getInteger("Type");
        ReceiptItemField[] fields = ReceiptItemField.values();
        ReceiptItemField field;
        int index = 0;

        // Fall back to Unknown, remembering the raw type value.
        while (true) {
            if (index >= fields.length) {
                field = ReceiptItemField.Unknown;
                // cachedIndex lives on the shared Unknown constant, so each unmatched read changes
                // what the first constructor later picks up.
                field.cachedIndex = integer;
                this.unknownCode = integer;
                break;
            }
            field = fields[index];
            if (field.code == integer) {
                break;
            }
            index++;
        }

        this.field = field;
        this.ordinal = vm.getInteger("Ordinal");
        this.itemIndex = ThreadUtil.clean(vm.getString("ItemIndex"));
    }

    public final ReceiptItemField field;
    public final int ordinal;
    public String itemIndex;
    private int unknownCode;

    public static HashMap columnTypes() {
        HashMap map = new HashMap();
        FieldType integer = FieldType.INTEGER;

        map.put("ReceiptItemId", integer);

        map.put("Type", integer);
        map.put("Ordinal", integer);
        map.put("ItemIndex", FieldType.STRING);

        return map;
    }

    public final ReceiptItem copy() throws CloneNotSupportedException {
        return (ReceiptItem) super.clone();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (ReceiptItem) super.clone();
    }

    public final ArrayList toRecords() {
        ArrayList res = new ArrayList();
        String[] lines;

        String itemIndex = this.itemIndex;
        ReceiptItemField field = this.field;

        // Only it06_GastroComments text goes through ThreadUtil.wrapText(40, ...) before
        // splitLines; every other type is passed to splitLines as it is.
        lines = ThreadUtil.splitLines(40, field == ReceiptItemField.it06_GastroComments ? ThreadUtil.wrapText(40, itemIndex) : itemIndex);

        // Each line becomes its own record with the same ids and Type, and Ordinal is the line's
        // position, so the stored ordinal is not written; three lines give Ordinals 0, 1 and 2.
        for (int i = 0; i < lines.length; i++) {
            ValueMap record = new ValueMap();
            record.putInteger(this.posId, "PosId");
            record.putInteger(this.receiptId, "ReceiptId");
            record.putInteger(this.receiptItemId, "ReceiptItemId");
            record.putInteger(field == ReceiptItemField.Unknown ? this.unknownCode : field.code, "Type");
            record.putInteger(i, "Ordinal");
            record.putString("ItemIndex", lines[i]);
            res.add(record);
        }

        return res;
    }
}
