package unnamed;

import java.util.ArrayList;

/**
 * A product entry of the "Towary" table exchanged with the server: the product id (TowId) and
 * its statuses (table "Stany": Status, Wartosc).
 */
public final class OrderItem {
    public Integer productId;
    public final ArrayList<ItemStatus> statuses = new ArrayList<>();

    public OrderItem(Integer productId) {
        this.productId = productId;
    }

    public OrderItem(ValueMap data) {
        this.productId = data.getInteger("TowId");
        DataArray rows = data.hasNonNullValue("Stany") ? data.getTable("Stany") : null;
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                ValueMap row = (ValueMap) rows.get(i);
                Integer status = row.getInteger("Status");
                this.statuses.add(new ItemStatus(status != null ? status : 0, row.getString("Wartosc")));
            }
        }
    }

    /** The first status with the given number, or null. */
    public ItemStatus findStatus(int status) {
        for (ItemStatus itemStatus : this.statuses) {
            if (itemStatus.status == status) {
                return itemStatus;
            }
        }
        return null;
    }

    public ValueMap toStruct() {
        ValueMap data = new ValueMap();
        data.putInteger(this.productId, "TowId");
        DataArray rows = new DataArray(FieldType.STRUCT);
        for (ItemStatus itemStatus : this.statuses) {
            ValueMap row = new ValueMap();
            row.putInteger(itemStatus.status, "Status");
            row.putString("Wartosc", itemStatus.value);
            try {
                rows.add(row);
            } catch (DataException3 e) {
                // a ValueMap always fits a STRUCT table
                throw new IllegalStateException(e);
            }
        }
        data.putTable(rows, "Stany");
        return data;
    }

    public ValueMap toRecord() {
        return toStruct();
    }
}
