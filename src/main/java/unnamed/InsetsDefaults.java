/*
 * Holds the empty inset value, with no side bits set.
 */
package unnamed;

/**
 * Shared inset values.
 */
public final class InsetsDefaults {
    public static final InsetsValue NONE = new InsetsValue(0);

    private InsetsDefaults() {
    }
}
