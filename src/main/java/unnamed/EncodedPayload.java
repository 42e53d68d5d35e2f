package unnamed;

/**
 * An event payload together with the encoding its bytes are in.
 */
public final class EncodedPayload {
    public final EncodingName encoding;
    public final byte[] bytes;

    public EncodedPayload(EncodingName encoding, byte[] bytes) {
        if (encoding == null) {
            throw new NullPointerException("encoding is null");
        }
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        }
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
