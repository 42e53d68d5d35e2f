package unnamed;

/** A resource that is given back by close. */
public interface CloseableResource {
    void close();
}
