package unnamed;

/** The resource a processing request holds until it has finished. */
public class ProcessingResource implements CloseableResource {
    public boolean closed;

    @Override
    public void close() {
        closed = true;
    }
}
