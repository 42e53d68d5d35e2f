package unnamed;

import java.util.regex.Pattern;

/**
 * Small static helpers: a pause, splitting and joining separated text, and the printed text of
 * EAN codes.
 */
public final class SleepUtils {

    private SleepUtils() {
    }

    /** Pauses the calling thread; an interrupt ends the pause early and stays set. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Splits at each occurrence of the separator, keeping empty fields, e.g. "1;" gives "1" and "". */
    public static String[] splitText(String text, String separator) {
        return text.split(Pattern.quote(separator), -1);
    }

    public static String[] splitString(String text, String separator) {
        return splitText(text, separator);
    }

    public static String joinText(String[] parts, String separator) {
        return String.join(separator, parts);
    }

    /** The value's text, or null for null. */
    public static String toText(Object value) {
        return value == null ? null : value.toString();
    }

    /**
     * EAN-13 as printed under the bars: the first digit, then two groups of six, e.g.
     * "5 901234 123457". Other lengths are returned as they are.
     */
    public static String formatSpaced(String code) {
        if (code.length() != 13) {
            return code;
        }
        return code.substring(0, 1) + " " + code.substring(1, 7) + " " + code.substring(7);
    }

    /**
     * EAN-8 as printed under the bars: two groups of four, e.g. "1234 5670". Other lengths are
     * returned as they are.
     */
    public static String formatGrouped(String code) {
        if (code.length() != 8) {
            return code;
        }
        return code.substring(0, 4) + " " + code.substring(4);
    }
}
