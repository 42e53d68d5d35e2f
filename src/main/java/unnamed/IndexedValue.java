/*
 * Immutable pair of an int index and a float scale.
 */
package unnamed;

public final class IndexedValue {
    public final int index;
    public final float scale;

    public IndexedValue(int index, float scale) {
        this.index = index;
        this.scale = scale;
    }
}
