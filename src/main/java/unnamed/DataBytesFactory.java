/*
 * Encodes the string with CharsetConstants.DEFAULT_CHARSET into a ByteBlock and keeps the source
 * string in its utf8 field.
 */
package unnamed;

import java.util.Objects;

public abstract class DataBytesFactory {
    public static ByteBlock fromString(String str) {
        byte[] bytes = str.getBytes(CharsetConstants.DEFAULT_CHARSET);
        Objects.requireNonNull(bytes);
        ByteBlock byteBlock = new ByteBlock(bytes);
        byteBlock.utf8 = str;
        return byteBlock;
    }
}
