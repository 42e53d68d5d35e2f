/*
 * Extends IntParams with width and height, passing -1 as the fifth IntParams constructor argument.
 */
package unnamed;

public final class SizeParams extends IntParams {
    public final int height;
    public final int width;

    public SizeParams(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        super(i, i2, i3, i4, -1, i5, i6);
        this.width = i7;
        this.height = i8;
    }
}
