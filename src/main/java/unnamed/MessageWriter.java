package unnamed;

/**
 * Writes protocol-buffer wire data: tags (field number and wire type) and varints. sink is the
 * field writer the serializers write the fields of nested messages to.
 */
public abstract class MessageWriter {
    public Object sink;

    /** Writes one byte of output. */
    public abstract void writeByte(int b);

    public void writeVarint(int value) {
        long v = value & 0xFFFFFFFFL;
        if (value < 0) {
            v = value;
        }
        while ((v & ~0x7FL) != 0) {
            writeByte((int) ((v & 0x7F) | 0x80));
            v >>>= 7;
        }
        writeByte((int) v);
    }

    public void writeTag(int fieldNumber, int wireType) {
        writeVarint((fieldNumber << 3) | wireType);
    }
}
