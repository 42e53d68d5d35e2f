package unnamed;

/**
 * Policy of a camera frame ring buffer (UdrPacketHandler kind 12); with one set, a frame pushed
 * out of the full buffer is closed.
 */
public interface BufferPolicy {
}
