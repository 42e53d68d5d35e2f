package unnamed;

import java.util.List;

/**
 * Helpers for the small int-coded enumerations of the app (entries numbered 1..n, each with a
 * zero-based code) and for string building.
 */
public final class ConstantUtil {
    private ConstantUtil() {
    }

    /** The entries 1..count of an int-coded enumeration, in order. */
    public static int[] valuesOf(int count) {
        int[] entries = new int[count];
        for (int i = 0; i < count; i++) {
            entries[i] = i + 1;
        }
        return entries;
    }

    public static int[] getCodes(int count) {
        return valuesOf(count);
    }

    public static int[] enumValues(int count) {
        return valuesOf(count);
    }

    /** The stored code of an entry: its zero-based position. */
    public static int codeOf(int entry) {
        if (entry <= 0) {
            throw new IllegalArgumentException("No entry " + entry);
        }
        return entry - 1;
    }

    public static int toCode(int entry) {
        return codeOf(entry);
    }

    public static int typeCode(int entry) {
        return codeOf(entry);
    }

    public static int ratioIndex(int entry) {
        return codeOf(entry);
    }

    /** The element at position index counted from the end of the list (1 is the last). */
    public static Object listItem(int index, List list) {
        return list.get(list.size() - index);
    }

    public static String format(String prefix, Object value) {
        return prefix + value;
    }

    public static String concat(String prefix, String value) {
        return prefix + value;
    }

    public static StringBuilder newBuilder(String prefix, Object value, String suffix) {
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder;
    }

    /** (max - min) * t + offset: linear interpolation when offset is min. */
    public static float scaleAndOffset(float max, float min, float t, float offset) {
        return (max - min) * t + offset;
    }
}
