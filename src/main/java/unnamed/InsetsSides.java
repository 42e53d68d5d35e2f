package unnamed;

/**
 * The sides an entry takes insets on. select keeps the two given sides when the node is set, clip
 * drops all sides without a region, and toInsets turns what is left into a value.
 */
public final class InsetsSides {
    public final int sides;

    public InsetsSides(int sides) {
        this.sides = sides;
    }

    public InsetsSides select(Object node, int first, int second) {
        if (node == null) {
            return new InsetsSides(0);
        }
        return new InsetsSides(sides & ((1 << first) | (1 << second)));
    }

    public InsetsSides clip(Object region) {
        return region == null ? new InsetsSides(0) : this;
    }

    public InsetsValue toInsets(int kind) {
        return new InsetsValue(sides);
    }
}
