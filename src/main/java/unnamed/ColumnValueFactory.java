package unnamed;

import j$.util.concurrent.ConcurrentHashMap;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

/**
 * Type codes used here: 1 is a timestamp, 2 a decimal, 3 an integer and 4 a string. setNull marks
 * a missing value.
 */
public abstract class ColumnValueFactory {
    /**
     * Type 3 with the literal text "NULL" as the value. isNull ends up true because the last
     * assignment wins.
     */
    public static ColumnValue createNullValue(String str) {
        ColumnValue columnValue = new ColumnValue();
        columnValue.isNull = false;
        columnValue.type = 3;
        columnValue.value = new String("NULL");
        columnValue.name = str;
        columnValue.isNull = true;
        return columnValue;
    }

    /**
     * Returns a list holding exactly one integer column.
     */
    public static ArrayList createIntegerList(int i, String str) {
        ArrayList arrayList = new ArrayList();
        arrayList.add(createIntegerValue(i, str));
        return arrayList;
    }

    public static ColumnValue createIntegerValue(int i, String str) {
        ColumnValue columnValue = new ColumnValue();
        columnValue.isNull = false;
        columnValue.type = 3;
        columnValue.value = new Integer(i);
        columnValue.name = str;
        columnValue.isNull = false;
        return columnValue;
    }

    /**
     * A null num keeps a null value and marks the column null with setNull.
     */
    public static ColumnValue createNullableInteger(Integer num, String str) {
        ColumnValue columnValue = new ColumnValue();
        columnValue.type = 3;
        columnValue.value = num;
        columnValue.name = str;
        columnValue.isNull = false;
        if (num == null) {
            columnValue.setNull();
        }
        return columnValue;
    }

    public static ColumnValue createTimestampValue(String str, CalendarDate calendarDate) {
        ColumnValue columnValue = new ColumnValue();
        columnValue.type = 1;
        columnValue.name = str;
        columnValue.isNull = false;
        if (calendarDate == null) {
            columnValue.setNull();
        } else {
            // Only the milliseconds carry over. For example, a calendar at epoch plus 1500 ms
            // becomes Timestamp(1500).
            columnValue.value = new Timestamp(calendarDate.calendar.getTime().getTime());
        }
        return columnValue;
    }

    public static ColumnValue createObjectValue(String str, Decimal decimal) {
        ColumnValue columnValue = new ColumnValue();
        columnValue.type = 2;
        columnValue.value = decimal;
        columnValue.name = str;
        columnValue.isNull = false;
        if (decimal == null) {
            columnValue.setNull();
        }
        return columnValue;
    }

    public static ColumnValue createStringValue(String str, String str2) {
        ColumnValue columnValue = new ColumnValue();
        columnValue.type = 4;
        columnValue.value = str2;
        columnValue.name = str;
        columnValue.isNull = false;
        if (str2 == null) {
            columnValue.setNull();
        }
        return columnValue;
    }

    /**
     * Wraps a non-null BigDecimal in a new Decimal. A null one becomes a null column.
     */
    public static ColumnValue createDecimalValue(String str, BigDecimal bigDecimal) {
        ColumnValue columnValue = new ColumnValue();
        columnValue.type = 2;
        columnValue.name = str;
        columnValue.isNull = false;
        if (bigDecimal == null) {
            columnValue.setNull();
        } else {
            Decimal decimal = MoneyConstants.DEFAULT_VALUE;
            columnValue.value = new Decimal(bigDecimal);
        }
        return columnValue;
    }

    /**
     * Builds one column per field of the row. ConcurrentHashMap has no fixed iteration order, so
     * column order may differ between calls.
     */
    public static ArrayList toValueList(DbRow dbRow) {
        ArrayList arrayList = new ArrayList();
        // Throws a NullPointerException right away if dbRow is null.
        dbRow.getClass();
        ConcurrentHashMap fields = dbRow.fields;
        for (String str : (Set<String>) fields.keySet()) {
            FieldDefinition fieldDefinition = (FieldDefinition) fields.get(str);
            TaggedValue3 taggedValue3 = new TaggedValue3(1);
            taggedValue3.kind = fieldDefinition.kind;
            taggedValue3.payload = fieldDefinition.payload;
            taggedValue3.label = fieldDefinition.label;
            ColumnValue columnValue;
            // Kinds 0 and 4 both map to nullable integers. Unknown kinds produce null and are left
            // out of the list.
            switch (taggedValue3.getKind().ordinal()) {
                case 0: {
                    String label = taggedValue3.getLabel();
                    columnValue = createNullableInteger((Integer) taggedValue3.getPayload(), label);
                    break;
                }
                case 1: {
                    String label = taggedValue3.getLabel();
                    Date date = (Date) taggedValue3.getPayload();
                    columnValue = new ColumnValue();
                    columnValue.type = 1;
                    columnValue.name = label;
                    columnValue.isNull = false;
                    if (date == null) {
                        columnValue.setNull();
                    } else {
                        columnValue.value = new Timestamp(date.getTime());
                    }
                    break;
                }
                case 2:
                    columnValue = createDecimalValue(taggedValue3.getLabel(), (BigDecimal) taggedValue3.getPayload());
                    break;
                case 3: {
                    String label = taggedValue3.getLabel();
                    // A Boolean is stored as 1 or 0, so true becomes 1. A null Boolean throws on
                    // unboxing.
                    columnValue = createIntegerValue(((Boolean) taggedValue3.getPayload()).booleanValue() ? 1 : 0, label);
                    break;
                }
                case 4: {
                    String label = taggedValue3.getLabel();
                    columnValue = createNullableInteger((Integer) taggedValue3.getPayload(), label);
                    break;
                }
                case 5:
                    columnValue = createStringValue(taggedValue3.getLabel(), (String) taggedValue3.getPayload());
                    break;
                default:
                    columnValue = null;
                    break;
            }
            if (columnValue != null) {
                arrayList.add(columnValue);
            }
        }
        return arrayList;
    }
}
