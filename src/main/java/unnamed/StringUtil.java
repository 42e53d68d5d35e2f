package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small helpers the app's classes share: string building, layout inflation, and the
 * number-coded enums, whose constants are the numbers 1..n (a constant's ordinal is its number
 * minus 1).
 */
public final class StringUtil {
    private StringUtil() {
    }

    // ---------------------------------------------------------------- number-coded enums

    /** The constants 1..count of a number-coded enum. */
    public static int[] enumValues(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int[] values(int count) {
        return enumValues(count);
    }

    public static int[] ordinals(int count) {
        return enumValues(count);
    }

    public static int[] codeValues(int count) {
        return enumValues(count);
    }

    public static int[] constants(int count) {
        return enumValues(count);
    }

    public static int[] codesOf(int count) {
        return enumValues(count);
    }

    /** Ordinal of a number-coded constant; 0 (no constant) throws. */
    public static int ordinal(int constant) {
        if (constant == 0) {
            throw new NullPointerException("No enum constant");
        }
        return constant - 1;
    }

    public static int ordinalOf(int constant) {
        return ordinal(constant);
    }

    public static int normalizeCode(int constant) {
        return ordinal(constant);
    }

    public static int toOptionCode(int constant) {
        return ordinal(constant);
    }

    public static int mapCode(int constant) {
        return ordinal(constant);
    }

    public static int resolveCode(int constant) {
        return ordinal(constant);
    }

    public static int toOrdinal(int constant) {
        return ordinal(constant);
    }

    public static int toIndex(int constant) {
        return ordinal(constant);
    }

    public static int enumOrdinal(int constant) {
        return ordinal(constant);
    }

    /** Kind of a number-coded result (its ordinal): 0 is success, 1 to 3 the errors shown to the user. */
    public static int errorKind(int constant) {
        return ordinal(constant);
    }

    /** Code of a number-coded constant (its ordinal); stored codes map back through the same scan. */
    public static int toCode(int constant) {
        return ordinal(constant);
    }

    // ---------------------------------------------------------------- strings

    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder toBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder startBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Appends both parts to builder and returns the whole text. */
    public static String concat(StringBuilder builder, Object first, Object second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String concatBuilder(StringBuilder builder, Object first, Object second) {
        return concat(builder, first, second);
    }

    public static String appendAll(StringBuilder builder, Object... parts) {
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static String concatFive(Object a, Object b, Object c, Object d, Object e) {
        return appendAll(new StringBuilder(), a, b, c, d, e);
    }

    /** For example joinInts(3, 1, "fromIndex: ", " > toIndex: ") gives "fromIndex: 3 > toIndex: 1". */
    public static String joinInts(int first, int second, String before, String between) {
        return before + first + between + second;
    }

    // ---------------------------------------------------------------- views

    public static View inflate(ViewGroup context, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(context.getContext()).inflate(layoutRes, root, attachToRoot);
    }

    public static View inflateLayout(ViewGroup context, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return inflate(context, layoutRes, root, attachToRoot);
    }

    /** Appends value and then suffix to sb, and returns the text. */
    public static String appendWithSuffix(StringBuilder sb, int value, char suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }
}
