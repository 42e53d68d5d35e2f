package unnamed;

/** Image format an analyser works in. */
public enum uu0 {
    DEFAULT,
    YUV
}
