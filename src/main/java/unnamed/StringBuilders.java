package unnamed;

/** StringBuilder shorthands. */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }

    /** A builder holding text followed by next. */
    public static StringBuilder startWith(String text, String next) {
        return new StringBuilder(text).append(next);
    }

    /** Appends both texts and returns the whole. */
    public static String appendAndBuild(StringBuilder builder, String text, String next) {
        return builder.append(text).append(next).toString();
    }
}
