package unnamed;

/**
 * Enums kept as int codes 1..n (e.g. EnumCodeMappers.parseLoginModeSecurityType); the position of
 * a constant in its list (0-based) is its code minus one.
 */
public final class EnumSupport {
    private EnumSupport() {
    }

    public static int ordinal(int code) {
        return code - 1;
    }
}
