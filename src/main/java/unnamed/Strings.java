package unnamed;

/** Small string joins that the callers use under this name. */
public final class Strings {
    private Strings() {
    }

    /** The text followed by the number, e.g. withNumber(7, "Id = ") gives "Id = 7". */
    public static String withNumber(int number, String text) {
        return text + number;
    }

    /** before + first + between + second, e.g. join(3, 2, "index: ", ", size: ") gives "index: 3, size: 2". */
    public static String join(int first, int second, String before, String between) {
        return StringUtil.joinInts(first, second, before, between);
    }
}
