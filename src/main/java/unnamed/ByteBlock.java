package unnamed;

/**
 * A byte string made from bytes that were encoded from a text; the text is kept in utf8.
 */
public final class ByteBlock extends ByteString {
    public static final ByteBlock EMPTY = new ByteBlock(new byte[0]);

    public ByteBlock(byte[] data) {
        super(data);
    }
}
