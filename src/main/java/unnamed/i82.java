package unnamed;

/**
 * A clock: now returns the current time in milliseconds.
 */
public interface i82 {
    long now();
}
