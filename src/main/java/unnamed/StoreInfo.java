/*
 * Store record read from a row ValueMap and written back as column values; fieldTypes describes
 * the same four columns. openDate and closeDate belong to neither mapping, and only the
 * no-argument constructor sets them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class StoreInfo implements Cloneable {
    public Integer storeId;
    public String     name;
    public int      number;

    public CalendarDate   openDate;
    public CalendarDate   closeDate;
    public String externalId;

    public StoreInfo(ValueMap row) {
        storeId = row.getInteger("StoreId");

        // The Number column may be missing from the row
        if (row.fields.containsKey("Number".toUpperCase())) {
            number = row.getInteger("Number");
        }

        name = row.getString("Name");
        externalId = row.getString("ExternalId");
    }

    public static HashMap<String, FieldType> fieldTypes() {
        HashMap<String, FieldType> map = new HashMap<>();
        map.put("StoreId", FieldType.INTEGER);
        map.put("Number", FieldType.INTEGER);
        map.put("Name", FieldType.STRING);
        map.put("ExternalId", FieldType.STRING);
        return map;
    }

    public final ArrayList toProperties() {
        ArrayList c = new ArrayList<>();
        // storeId uses the nullable factory because it is an Integer that may be null.
        c.add(ColumnValueFactory.createNullableInteger(storeId, "StoreId"));
        c.add(ColumnValueFactory.createStringValue("Name", name));
        c.add(ColumnValueFactory.createIntegerValue(number, "Number"));
        c.add(ColumnValueFactory.createStringValue("ExternalId", externalId));
        return c;
    }

    public StoreInfo() {
        storeId = -1;
        name = "";
        number = 0;
        openDate = new CalendarDate();
        closeDate = new CalendarDate();
        externalId = null;
    }
}
