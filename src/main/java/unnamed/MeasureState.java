/*
 * Mutable holder for a width, a height and a scale factor, with no behavior.
 */
package unnamed;

public final class MeasureState {

    public int width;

    public int height;

    public float scale;
}
