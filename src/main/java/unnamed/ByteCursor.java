package unnamed;

/** A byte array and the read position in it. */
public final class ByteCursor {
    public Object buffer;
    public int position;

    public ByteCursor(Object buffer, int position) {
        this.buffer = buffer;
        this.position = position;
    }
}
