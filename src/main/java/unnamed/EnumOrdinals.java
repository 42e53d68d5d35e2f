package unnamed;

/** Ordinal (0-based) of a 1-based setting code, as the serial settings tables number them. */
public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    public static int ordinal(int code) {
        return code - 1;
    }
}
