package unnamed;

/** State of a zip stage: the function that combines one value from each source. */
public final class ZipState {
    public Object zipper;
}
