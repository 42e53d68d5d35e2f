package unnamed;

/**
 * Callbacks of a running visibility change: reset when it starts, markShared when it is
 * cancelled, commit when it ends.
 */
public interface StateCallbacks {
    void markShared();

    void reset();

    void commit();
}
