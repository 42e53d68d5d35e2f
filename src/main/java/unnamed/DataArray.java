/*
 * Holds a list of values that must all match one FieldType. add checks each non-null value through
 * fits, which maps every type to the one Java class it accepts. get and size read the list
 * directly.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Table of an exchange structure: values of one element type.
 */
public class DataArray {
    public final FieldType type;
    public final ArrayList<Object> items = new ArrayList<>();

    public DataArray(FieldType type) {
        this.type = type;
    }

    /**
     * A value that does not fit the element type is refused.
     */
    public final void add(Object value) throws DataException3 {
        // Null is stored without a type check, so the list may hold nulls whatever the type.
        if (value != null && !fits(value)) {
            throw new DataException3("Nieprawidłowy typ elementu tablicy " + type + ": " + value.getClass().getName());
        }
        items.add(value);
    }

    public final Object get(int index) {
        return items.get(index);
    }

    public final int size() {
        return items.size();
    }

    /**
     * STRUCT needs a ValueMap and TABLE a nested DataArray. A type with no case matches nothing,
     * so add refuses every non-null value for it.
     */
    private boolean fits(Object value) {
        switch (type) {
            case IDENTIFIER:
                return value instanceof Identifier;
            case DATE:
                return value instanceof java.util.Date;
            case BIGDECIMAL:
                return value instanceof java.math.BigDecimal;
            case BOOLEAN:
                return value instanceof Boolean;
            case INTEGER:
                return value instanceof Integer;
            case STRING:
                return value instanceof String;
            case STRUCT:
                return value instanceof ValueMap;
            case TABLE:
                return value instanceof DataArray;
            case BYTEA:
                return value instanceof byte[];
            default:
                return false;
        }
    }
}
