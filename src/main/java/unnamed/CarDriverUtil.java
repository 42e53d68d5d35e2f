package unnamed;

/**
 * Reads optional fields of an exchange record: fields that older servers do not send.
 */
public final class CarDriverUtil {

    private CarDriverUtil() {
    }

    /** The field's value, or null when the record lacks it or holds null. */
    public static Object readField(ValueMap source, String name, FieldType type) {
        if (source == null || !source.hasNonNullValue(name)) {
            return null;
        }
        return source.getValue(name);
    }

    /** The driver names of a customer as one string; an absent field gives "". */
    public static String getDriverNames(ValueMap source, String name) {
        Object value = readField(source, name, FieldType.STRING);
        return value == null ? "" : value.toString();
    }

    public static String formatNames(ValueMap source, String name) {
        return getDriverNames(source, name);
    }
}
