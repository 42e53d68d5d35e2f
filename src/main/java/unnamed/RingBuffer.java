/*
 * A counting buffer that adds a delta to its newest entry while holding its own lock.
 */
package unnamed;

public final class RingBuffer extends BufferedState implements CountState {
    public RingBuffer(int size, int count, Request2 request2) {
        super(size, count, request2);
    }

    // adds the value to the most recently buffered count
    public final void add(int value) {
        synchronized (this) {
            Object[] values = this.buffer;
            // Throws NullPointerException here if buffer is null.
            values.getClass();
            // This works out to head() + size - 1. For example, head 5 and size 3 give index 7,
            // which is slot 7 in an 8-slot array.
            int lastIndex = (int) (this.baseIndex + (int) (head() + this.size - this.baseIndex) - 1L);
            // Masking with length - 1 wraps the index into the array, which requires the length to
            // be a power of two.
            Number number = (Number) values[(values.length - 1) & lastIndex];
            update(number.intValue() + value);
        }
    }
}
