package unnamed;

/**
 * Colour helpers for HTML.
 */
public final class ColorUtil {
    private ColorUtil() {
    }

    /** The colour as "#RRGGBB" (alpha dropped); for example -1 gives "#FFFFFF". */
    public static String toHex(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
