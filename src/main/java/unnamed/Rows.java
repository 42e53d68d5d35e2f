package unnamed;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Helpers for exchange structures: deep copies, rows into a table, and field triples.
 */
public final class Rows {

    private Rows() {
    }

    /**
     * Deep copy of a struct; nested structs and tables are copied too.
     */
    public static ValueMap copyOf(ValueMap source) throws DataException3 {
        if (source == null) {
            return null;
        }
        ValueMap copy = new ValueMap();
        for (Map.Entry<String, FieldEntry> e : source.fields.entrySet()) {
            FieldEntry from = e.getValue();
            FieldEntry to = new FieldEntry();
            to.type = from.type;
            to.name = from.name;
            to.value = copyValue(from.type, from.value);
            copy.fields.put(e.getKey(), to);
        }
        return copy;
    }

    private static Object copyValue(FieldType type, Object value) throws DataException3 {
        if (value == null) {
            return null;
        }
        switch (type) {
            case IDENTIFIER:
                return ((Identifier) value).copy();
            case DATE:
                return new Date(((Date) value).getTime());
            case BIGDECIMAL:
                return new BigDecimal(((BigDecimal) value).unscaledValue(), ((BigDecimal) value).scale());
            case STRUCT:
                return copyOf((ValueMap) value);
            case TABLE:
                return new ValueListCopy((DataArray) value);
            case BYTEA:
                return ((byte[]) value).clone();
            default:
                // Boolean, Integer and String are immutable.
                return value;
        }
    }

    /**
     * A STRUCT table holding the given rows in order.
     */
    public static DataArray fromList(Collection<?> rows) throws DataException3 {
        DataArray table = new DataArray(FieldType.STRUCT);
        for (Object row : rows) {
            table.add(row);
        }
        return table;
    }

    /**
     * A name, type and value triple, as a packet codec returns one field.
     */
    public static TaggedValue3 makeField(String name, FieldType type, Object value) {
        TaggedValue3 field = new TaggedValue3(0);
        field.label = name;
        field.descriptor = type;
        field.complaintData3 = value;
        return field;
    }
}
