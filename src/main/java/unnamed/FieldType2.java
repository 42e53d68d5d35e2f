package unnamed;

/**
 * How an int field is written by the encoders: plain varint, zig-zag signed or fixed width.
 */
public enum FieldType2 {
    DEFAULT,
    SIGNED,
    FIXED
}
