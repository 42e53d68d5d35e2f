package unnamed;

import java.util.ArrayList;

/**
 * Insets of a layout: a primary and a secondary pair (base and extra) and the entries that add
 * their own sides.
 */
public final class InsetsSource {
    public InsetsValue primaryBase = InsetsDefaults.NONE;
    public InsetsValue primaryExtra = InsetsDefaults.NONE;
    public InsetsValue secondaryBase = InsetsDefaults.NONE;
    public InsetsValue secondaryExtra = InsetsDefaults.NONE;
    public final ArrayList<InsetsEntry> entryList = new ArrayList<>();

    public ArrayList<InsetsEntry> entries() {
        return entryList;
    }
}
