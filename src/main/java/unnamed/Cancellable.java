package unnamed;

/**
 * A pending operation that can be cancelled.
 */
public interface Cancellable {
    void cancel();
}
