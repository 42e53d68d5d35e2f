/*
 * Holds one product's stock level in one store and maps it to and from named fields. The ValueMap
 * constructor always reads Quantity and LastUpdate, and reads Reserved, Blocked and Price only
 * when they are present. getFieldTypes declares the column types and toFields lists the column
 * values, using the same names.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Cloneable without a clone override, so Object.clone yields a shallow copy that shares the
 * Decimal, Product and StoreInfo instances.
 */
public final class StoreProductStock implements Cloneable {
    public Decimal blocked;
    public final Product product;
    public Decimal quantity;
    public final StoreInfo store;
    public final CalendarDate lastUpdate;
    public Decimal reserve = null;
    public Decimal price = null;

    public StoreProductStock(ValueMap valueMap, StoreInfo storeInfo, Product product) {
        this.store = storeInfo;
        this.product = product;
        // Presence is tested with the upper-cased name; when an optional field is absent, its
        // value stays null.
        if (valueMap.fields.containsKey("Reserved".toUpperCase())) {
            this.reserve = new Decimal(valueMap.getDecimal("Reserved"));
        }
        if (valueMap.fields.containsKey("Blocked".toUpperCase())) {
            // Blocked and Price are read as decimals, like Reserve and Quantity.
            this.blocked = new Decimal(valueMap.getDecimal("Blocked"));
        }
        if (valueMap.fields.containsKey("Price".toUpperCase())) {
            this.price = new Decimal(valueMap.getDecimal("Price"));
        }
        this.quantity = new Decimal(valueMap.getDecimal("Quantity"));
        this.lastUpdate = DateConverter.toCalendarDate(valueMap.getDate("LastUpdate"));
    }

    /**
     * Maps column names to FieldType: the two ids as INTEGER, the four amounts as BIGDECIMAL and
     * LastUpdate as DATE.
     */
    public static HashMap getFieldTypes() {
        HashMap hashMap = new HashMap();
        FieldType fieldType = FieldType.INTEGER;
        hashMap.put("StoreId", fieldType);
        hashMap.put("ProductId", fieldType);
        FieldType fieldType2 = FieldType.BIGDECIMAL;
        hashMap.put("Quantity", fieldType2);
        // The reserve value is written under "Reserved", matching toFields and the
        // constructor.
        hashMap.put("Reserved", fieldType2);
        hashMap.put("Blocked", fieldType2);
        hashMap.put("Price", fieldType2);
        hashMap.put("LastUpdate", FieldType.DATE);
        return hashMap;
    }

    /**
     * Returns six column values in a fixed order: the store and product ids, then Quantity,
     * Blocked, Reserved and Price. Null amounts are passed to createObjectValue unchanged.
     */
    public final ArrayList toFields() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(ColumnValueFactory.createNullableInteger(this.store.storeId, "StoreId"));
        arrayList.add(ColumnValueFactory.createNullableInteger(this.product.productId, "ProductId"));
        arrayList.add(ColumnValueFactory.createObjectValue("Quantity", this.quantity));
        arrayList.add(ColumnValueFactory.createObjectValue("Blocked", this.blocked));
        arrayList.add(ColumnValueFactory.createObjectValue("Reserved", this.reserve));
        arrayList.add(ColumnValueFactory.createObjectValue("Price", this.price));
        return arrayList;
    }

    /**
     * Builds a stock entry directly from the given values; reserve, price and blocked stay null.
     */
    public StoreProductStock(StoreInfo storeInfo, Product product, Decimal money, CalendarDate calendarDate) {
        this.store = storeInfo;
        this.product = product;
        this.quantity = money;
        this.lastUpdate = calendarDate;
    }
}
