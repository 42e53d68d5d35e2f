package unnamed;

import java.util.HashMap;

/**
 * One CustomerDescription row of a customer: kind is the number-coded description kind (the
 * DescType column is kind - 1), ordinal orders rows of one kind, value is the text.
 */
public final class CustomerChild implements Persistable {
    public int customerId;
    public int kind;
    public int ordinal;
    public String value;

    public CustomerChild(int customerId, int kind, int ordinal, String value) {
        this.customerId = customerId;
        this.kind = kind;
        this.ordinal = ordinal;
        this.value = value == null ? "" : value;
    }

    public CustomerChild(ValueMap row) throws DataException3 {
        this(row.getInteger("CustomerId").intValue(), row.getInteger("DescType").intValue() + 1,
                row.getInteger("Ordinal") != null ? row.getInteger("Ordinal").intValue() : 0, row.getString("Description"));
    }

    public static HashMap getFieldTypes() {
        HashMap map = new HashMap();
        map.put("CustomerId", FieldType.INTEGER);
        map.put("DescType", FieldType.INTEGER);
        map.put("Description", FieldType.STRING);
        map.put("Ordinal", FieldType.INTEGER);
        return map;
    }

    // Persistable: a description row of a customer (table CustomerDescription). PosRepository
    // deletes a customer's descriptions before writing them again, so rows are always inserted.

    @Override
    public final int getId() {
        return 0;
    }

    @Override
    public final void setId(int id) {
    }

    @Override
    public final String getInsertSql(boolean withId) {
        return "INSERT INTO CustomerDescription (CustomerId, DescType, Ordinal, Description) VALUES (:CustomerId, :DescType, :Ordinal, :Description)";
    }

    @Override
    public final String getUpdateSql() {
        return "UPDATE CustomerDescription SET Description = :Description WHERE CustomerId = :CustomerId AND DescType = :DescType AND Ordinal = :Ordinal";
    }

    @Override
    public final java.util.ArrayList getParameters() {
        java.util.ArrayList list = new java.util.ArrayList();
        list.add(ColumnValueFactory.createIntegerValue(customerId, "CustomerId"));
        // kind is the 1-based code; the table holds it 0-based (see the ValueMap constructor).
        list.add(ColumnValueFactory.createIntegerValue(StringUtil.ordinal(kind), "DescType"));
        list.add(ColumnValueFactory.createIntegerValue(ordinal, "Ordinal"));
        list.add(ColumnValueFactory.createStringValue("Description", value));
        return list;
    }
}
