package unnamed;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One open Item of a packet being read by PacketXmlHandler: its name, type and value (a new
 * ValueMap for STRUCT, a new DataArray for TABLE, the parsed scalar otherwise).
 */
public final class StackEntry {
    public String name;
    public FieldType type;
    public Object value;

    public StackEntry() {
    }

    /** A STRUCT or TABLE item; elementType is the table's element type. */
    public StackEntry(String name, FieldType type, FieldType elementType) {
        this.name = name;
        this.type = type;
        this.value = type == FieldType.TABLE ? new DataArray(elementType) : new ValueMap();
    }

    /**
     * A scalar item from its Value and IsNull attributes, in the form PacketXmlHandler.writeValue
     * writes them (DATE as epoch milliseconds, BIGDECIMAL with a '.' separator).
     */
    public StackEntry(FieldType type, String value, String name, String isNull) throws ImportException {
        this.name = name;
        this.type = type;
        if ("true".equalsIgnoreCase(isNull)) {
            this.value = null;
            return;
        }
        try {
            switch (type) {
                case DATE:
                    this.value = new Date(new BigDecimal(value).longValue());
                    break;
                case BIGDECIMAL:
                    this.value = new BigDecimal(value);
                    break;
                case BOOLEAN:
                    this.value = Boolean.valueOf("true".equalsIgnoreCase(value));
                    break;
                case INTEGER:
                    this.value = Integer.valueOf(value);
                    break;
                case STRING:
                    this.value = value;
                    break;
                case BYTEA:
                    this.value = android.util.Base64.decode(value, android.util.Base64.DEFAULT);
                    break;
                default:
                    throw new ImportException("Nieobsługiwany typ pola: " + type);
            }
        } catch (RuntimeException e) {
            throw new ImportException("Błędna wartość pola " + name + ": " + value, e);
        }
    }
}
