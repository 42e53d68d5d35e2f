/*
 * Filled once when the class loads: ordinals 0, 1 and 2 get cases 1, 2 and 3, and any later
 * ordinal keeps 0.
 */
package unnamed;

// maps Mode ordinals to switch case numbers
public abstract class ModeSwitchMap {
    public static final int[] MODE_CASES;

    static {
        int[] cases = new int[Mode.values().length];
        try {
            cases[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cases[2] = 3;
        } catch (NoSuchFieldError e) {}
        MODE_CASES = cases;
    }
}
