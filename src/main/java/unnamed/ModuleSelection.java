package unnamed;

/**
 * Which copy of an optional module to use: the version stored locally (prefValue), the default
 * version (defaultValue), and the choice: 1 local, -1 default, 0 none.
 */
public final class ModuleSelection {
    public int prefValue;
    public int defaultValue;
    public int selection;
}
