/*
 * A mutable holder that pairs a required ValueWriter with offset, index, count and value fields.
 */
package unnamed;

public final class WriteState {
    public final ValueWriter writer;
    public long offset;
    public int index;
    public int count;
    public Object value;

    public WriteState(final ValueWriter writer) {
        // A null writer fails here with NullPointerException.
        writer.getClass();
        this.writer = writer;
    }
}
