package unnamed;

/**
 * Converts an event payload into the bytes that are sent.
 */
public interface BodyConverter {
    Object apply(Object value);
}
