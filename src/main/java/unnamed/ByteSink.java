package unnamed;

/**
 * Receives the pieces of a byte source in order.
 */
public interface ByteSink {
    void write(byte[] value, int offset, int length);
}
