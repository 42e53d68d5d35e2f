/*
 * Maps one payment-plan row of a receipt to and from database values. The row constructor reads
 * columns by name, fieldTypes declares each column's type, and toParams builds the values for an
 * insert. The receipt and POS ids always come from the Document passed in, never from the row, so
 * a plan is tied to the receipt that loads or creates it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * The payment plan of a receipt (table PaymentPlan): when and in which payment form it is to be
 * paid, and whether it was.
 */
public final class PaymentPlan {
    public int receiptId;
    public int posId;
    public int ordinal;
    public int type;
    public CalendarDate paymentDate;
    public int paymentFormType;
    public boolean completed;

    public PaymentPlan(Document receipt) {
        this.receiptId = receipt.receiptId;
        this.posId = receipt.posId;
    }

    /**
     * Calls the receipt constructor first, so the ids are set before the row's columns are read.
     */
    public PaymentPlan(Document receipt, ValueMap row) {
        this(receipt);
        this.ordinal = row.getInt("Ordinal");
        this.type = row.getInt("Type");
        Date date = row.getDate("PaymentDate");
        this.paymentDate = DateConverter.fromDate(date);
        this.paymentFormType = row.getInt("PaymentFormType");
        // A null Completed column counts as not completed.
        Boolean done = row.getBoolean("Completed");
        this.completed = done != null && done;
    }

    /**
     * Each column name here matches a name used by the row constructor and by toParams.
     */
    public static HashMap fieldTypes() {
        HashMap map = new HashMap();
        map.put("PosId", FieldType.INTEGER);
        map.put("ReceiptId", FieldType.INTEGER);
        map.put("Ordinal", FieldType.INTEGER);
        map.put("Type", FieldType.INTEGER);
        map.put("PaymentDate", FieldType.DATE);
        map.put("PaymentFormType", FieldType.INTEGER);
        map.put("Completed", FieldType.BOOLEAN);
        return map;
    }

    /** The values of INSERT INTO PaymentPlan. */
    public final ArrayList toParams() {
        ArrayList list = new ArrayList();
        list.add(ColumnValueFactory.createIntegerValue(posId, "PosId"));
        list.add(ColumnValueFactory.createIntegerValue(receiptId, "ReceiptId"));
        list.add(ColumnValueFactory.createIntegerValue(ordinal, "Ordinal"));
        list.add(ColumnValueFactory.createIntegerValue(type, "Type"));
        list.add(ColumnValueFactory.createTimestampValue("PaymentDate", paymentDate));
        list.add(ColumnValueFactory.createIntegerValue(paymentFormType, "PaymentFormType"));
        // Completed is stored as the integer 1 or 0, although fieldTypes declares the column
        // BOOLEAN.
        list.add(ColumnValueFactory.createIntegerValue(completed ? 1 : 0, "Completed"));
        return list;
    }

    public final String format(String pattern) {
        // A plan without a payment date formats as an empty string rather than failing.
        return paymentDate == null ? "" : paymentDate.format(pattern);
    }
}
