package unnamed;

/**
 * A store that may not be ready yet: ready tells whether it can be used now, closed that it was
 * released.
 */
public class Repository {
    public volatile boolean ready;
    public volatile boolean closed;

    public void release() {
        ready = false;
    }
}
