package unnamed;

/** Conversions of stored texts. */
public final class Translations {
    private Translations() {
    }

    /** The number in text, or defaultValue when text is not a number. */
    public static int parseIntOrDefault(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
