/*
 * Carries one ReceiptCoupon row between code and the database. It is built either from plain
 * values or from a row read into a ValueMap. fieldTypes gives the column types for reading, and
 * toParams gives named column values for inserting.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A coupon of a receipt (table ReceiptCoupon).
 */
public final class ReceiptCoupon {
    public int receiptId;
    public int posId;
    public int couponType;
    public String couponCode;

    public ReceiptCoupon(int receiptId, int posId, int couponType, String couponCode) {
        this.receiptId = receiptId;
        this.posId = posId;
        this.couponType = couponType;
        this.couponCode = couponCode;
    }

    /**
     * The coupon code comes from the column CouponNumber, not from a column named after the field.
     */
    public ReceiptCoupon(ValueMap row) {
        this.receiptId = row.getInt("ReceiptId");
        this.posId = row.getInt("PosId");
        this.couponType = row.getInt("CouponType");
        this.couponCode = row.getString("CouponNumber");
    }

    /**
     * Maps each column name to its type, the types a query needs to decode a row into the ValueMap
     * that the second constructor reads.
     */
    public static HashMap fieldTypes() {
        HashMap map = new HashMap();
        map.put("ReceiptId", FieldType.INTEGER);
        map.put("PosId", FieldType.INTEGER);
        map.put("CouponType", FieldType.INTEGER);
        map.put("CouponNumber", FieldType.STRING);
        return map;
    }

    /** The values of INSERT INTO ReceiptCoupon. */
    public final ArrayList toParams() {
        ArrayList list = new ArrayList();
        list.add(ColumnValueFactory.createIntegerValue(receiptId, "ReceiptId"));
        list.add(ColumnValueFactory.createIntegerValue(posId, "PosId"));
        list.add(ColumnValueFactory.createIntegerValue(couponType, "CouponType"));
        list.add(ColumnValueFactory.createStringValue("CouponNumber", couponCode));
        return list;
    }
}
