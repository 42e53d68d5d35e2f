/*
 * Builds ColumnValue objects, each carrying a column name, a type code, a value and a null flag,
 * and turns a ValueMap's fields into a list of them. The type codes used are 1 for timestamps, 2
 * for decimals, 3 for integers and 4 for strings. Factories that take an object value call setNull
 * on the result when that value is null. toValueList sends each field to the matching conversion
 * according to its type.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Set;

public abstract class ColumnValueFactory {
    /**
     * Makes an integer-typed column (code 3) with the string NULL as its value and isNull set to
     * true.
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
     * Returns a new one-element list holding a non-null integer column for i.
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
     * The value is stored first, and setNull is called only when num is null, so a present Integer
     * stays non-null, including zero.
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

    /**
     * The calendar's time is taken as epoch milliseconds and wrapped in a java.sql.Timestamp. A
     * null calendar gives a type 1 column marked null with no value assigned.
     */
    public static ColumnValue createTimestampValue(String str, CalendarDate calendarDate) {
        ColumnValue columnValue = new ColumnValue();
        columnValue.type = 1;
        columnValue.name = str;
        columnValue.isNull = false;
        if (calendarDate == null) {
            columnValue.setNull();
        } else {
            columnValue.value = new Timestamp(calendarDate.calendar.getTime().getTime());
        }
        return columnValue;
    }

    /**
     * Stores the given Decimal reference itself as a type 2 value. createDecimalValue is the
     * variant that starts from a BigDecimal.
     */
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
     * A non-null BigDecimal is wrapped in a new Decimal, and a null one gives a type 2 column
     * marked null.
     */
    public static ColumnValue createDecimalValue(String str, BigDecimal bigDecimal) {
        ColumnValue columnValue = new ColumnValue();
        columnValue.type = 2;
        columnValue.name = str;
        columnValue.isNull = false;
        if (bigDecimal == null) {
            columnValue.setNull();
        } else {
            Decimal decimal = MoneyConstants.ZERO;
            columnValue.value = new Decimal(bigDecimal);
        }
        return columnValue;
    }

    /**
     * Walks the fields in their key set's order and emits one column per field whose type has a
     * column form, so the list can be shorter than the field count.
     */
    public static ArrayList toValueList(ValueMap dbRow) {
        ArrayList arrayList = new ArrayList();
        dbRow.getClass();
        for (Object key : dbRow.fields.keySet()) {
            FieldEntry field = dbRow.fields.get(key);
            String label = field.name;
            Object payload = field.value;
            ColumnValue columnValue;
            // Identifiers and integers map to nullable integers. Types without a column form
            // (structures, tables, bytes) produce null and are left out of the list.
            switch (field.type) {
                case IDENTIFIER:
                    // A payload that is not an IntWrapper, null included, becomes a null integer
                    // column.
                    columnValue = createNullableInteger(payload instanceof IntWrapper ? Integer.valueOf(((IntWrapper) payload).integerValue) : null, label);
                    break;
                // Same conversion as createTimestampValue, but starting from a java.util.Date.
                case DATE: {
                    Date date = (Date) payload;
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
                case BIGDECIMAL:
                    columnValue = createDecimalValue(label, (BigDecimal) payload);
                    break;
                case BOOLEAN:
                    // Booleans become non-null integer columns, for example true gives 1 and false
                    // gives 0.
                    columnValue = createIntegerValue(((Boolean) payload).booleanValue() ? 1 : 0, label);
                    break;
                case INTEGER:
                    columnValue = createNullableInteger((Integer) payload, label);
                    break;
                case STRING:
                    columnValue = createStringValue(label, (String) payload);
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

    // The names some callers use for the factories above.

    public static ColumnValue intColumn(int i, String str) {
        return createIntegerValue(i, str);
    }

    public static ColumnValue moneyColumn(String str, Decimal decimal) {
        return createObjectValue(str, decimal);
    }

    public static ColumnValue stringColumn(String str, String str2) {
        return createStringValue(str, str2);
    }
}
