package unnamed;

/**
 * A clock: now returns the current time in milliseconds.
 */
public interface Clock {
    long now();
}
