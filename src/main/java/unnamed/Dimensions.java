package unnamed;

/** Paper size of the emulated printer, in dots: 384 wide (58 mm at 8 dots/mm); height grows with the print. */
public final class Dimensions {
    public int width = 384;
    public int height;
}
