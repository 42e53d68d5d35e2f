package unnamed;

/**
 * The printer's ZPL command characters that stored-graphic headers are written with: the
 * parameter delimiter, the format prefix and the control prefix. These are the ZPL defaults; a
 * printer set to others through ^CD, ^CC or ^CT would need them here.
 */
public final class ZplReplacements {
    public static String suffixMarker = ",";
    public static String prefixMarker = "^";
    public static String fieldMarker = "~";

    private ZplReplacements() {
    }
}
