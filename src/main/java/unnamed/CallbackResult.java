package unnamed;

/**
 * The result handed to a ResultCallback3.
 */
public interface CallbackResult {
}
