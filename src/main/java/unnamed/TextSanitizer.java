package unnamed;

/** Text fields of a label record (ProductRecord.toJson): no null, no line breaks or tabs. */
public final class TextSanitizer {
    private TextSanitizer() {
    }

    public static String clean(String text) {
        if (text == null) {
            return "";
        }
        return text.replace('\r', ' ').replace('\n', ' ').replace('\t', ' ');
    }
}
