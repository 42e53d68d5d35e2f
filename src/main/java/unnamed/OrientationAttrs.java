/*
 * Holds a one-element attribute array containing android.R.attr.orientation, in the shape used
 * when reading styled attributes.
 */
package unnamed;

public abstract class OrientationAttrs {
    public static final int[] ORIENTATION_ATTRS = {android.R.attr.orientation};
}
