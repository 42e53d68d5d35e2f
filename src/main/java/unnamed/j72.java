package unnamed;

/** The resource a processing request holds until it has finished. */
public class j72 implements kr0 {
    public boolean closed;

    @Override
    public void close() {
        closed = true;
    }
}
