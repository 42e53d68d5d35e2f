package unnamed;

import java.util.HashMap;

/**
 * One CustomerDescription row of a customer: kind is the number-coded description kind (the
 * DescType column is kind - 1), ordinal orders rows of one kind, value is the text.
 */
public final class CustomerChild {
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
}
