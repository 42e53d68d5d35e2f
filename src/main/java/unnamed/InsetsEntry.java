package unnamed;

/**
 * One entry of an insets source: its node, its region (null when it has none) and the sides it
 * takes insets on at its start and at its end.
 */
public final class InsetsEntry {
    public Object node;
    public Object region;
    public InsetsSides startSides = new InsetsSides(0);
    public InsetsSides endSides = new InsetsSides(0);
}
