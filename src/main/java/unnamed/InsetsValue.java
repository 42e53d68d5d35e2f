package unnamed;

/**
 * A set of inset sides, kept as bits. Joining two values keeps the sides of both.
 */
public final class InsetsValue {
    public final int sides;

    public InsetsValue(int sides) {
        this.sides = sides;
    }

    public InsetsValue union(InsetsValue other) {
        return new InsetsValue(sides | other.sides);
    }

    public InsetsValue combine(InsetsValue other) {
        return union(other);
    }
}
