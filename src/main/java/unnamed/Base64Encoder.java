package unnamed;

/** Base64 (RFC 4648) of the ZPL :B64: graphic format, written one 4-character block at a time. */
public final class Base64Encoder {
    public static final byte[] alphabet =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

    private Base64Encoder() {
    }

    /**
     * Encodes len (1 to 3) bytes of src from offset into four characters of dest at destOffset; a
     * short group is padded with '='.
     */
    public static void encodeBlock(byte[] src, int offset, int len, byte[] dest, int destOffset) {
        int b0 = src[offset] & 0xff;
        int b1 = len > 1 ? src[offset + 1] & 0xff : 0;
        int b2 = len > 2 ? src[offset + 2] & 0xff : 0;
        dest[destOffset] = alphabet[b0 >> 2];
        dest[destOffset + 1] = alphabet[((b0 & 0x03) << 4) | (b1 >> 4)];
        dest[destOffset + 2] = len > 1 ? alphabet[((b1 & 0x0f) << 2) | (b2 >> 6)] : (byte) '=';
        dest[destOffset + 3] = len > 2 ? alphabet[b2 & 0x3f] : (byte) '=';
    }
}
