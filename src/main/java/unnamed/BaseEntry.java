package unnamed;

/**
 * Root of the entries kept in a timed queue.
 */
public abstract class BaseEntry {
}
