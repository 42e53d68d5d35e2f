package unnamed;

/**
 * The result handed to a ResultCallback5.
 */
public interface ResultPayload {
}
