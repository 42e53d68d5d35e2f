package unnamed;

/**
 * A resource that is released by close() and whose close cannot fail.
 */
public interface ClosableResource {
    void close();
}
