package unnamed;

/**
 * A fixed set of five values (an id, two flags and two numbers); ZoomImplLegacy.DEFAULT_PRESET is
 * the all-zero one.
 */
public final class Preset {
    public final int id;
    public final boolean first;
    public final boolean second;
    public final int valueA;
    public final int valueB;

    public Preset(int id, boolean first, boolean second, int valueA, int valueB) {
        this.id = id;
        this.first = first;
        this.second = second;
        this.valueA = valueA;
        this.valueB = valueB;
    }
}
